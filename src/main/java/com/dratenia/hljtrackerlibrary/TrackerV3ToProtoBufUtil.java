/*
 * Turns a list of TrackerV3Model objects into one TrackV3 protobuf message and, when asked, into a
 * hex string of its serialized bytes. getTrackerV3ProtoBuf calls getTrackerV3Proto, which builds
 * one Event per model. Each Event gets every string field that isEmpty reports as non-empty, plus
 * nested ElementData and PageDataInfo messages built from the model's element and page data. A
 * model whose conversion throws is dropped, and the loop moves on to the next one.
 */
package com.dratenia.hljtrackerlibrary;

import com.dratenia.hljhttplibrary.utils.UriUtil;

import java.util.List;

public class TrackerV3ToProtoBufUtil {

    /**
     * Returns null instead of throwing when building or serializing fails, for example when the
     * list itself is null, so callers must check the result before sending it.
     */
    public static String getTrackerV3ProtoBuf(List<TrackerV3Model> trackerV3Models) {
        try {
            return UriUtil.convertToHex(getTrackerV3Proto(trackerV3Models).toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Treats only null and the zero-length string as empty; a string of one space still counts and
     * is copied into the message.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static TrackV3OuterClass.TrackV3 getTrackerV3Proto(List<TrackerV3Model> trackerV3Models) {

        // One builder collects every converted event, and events keep the order of the input list.
        TrackV3OuterClass.TrackV3.Builder trackV3Builder = TrackV3OuterClass.TrackV3.newBuilder();
        for (TrackerV3Model trackerV3Model : trackerV3Models) {
            // Per-model try: an exception from any getter or setter discards only this model's
            // partial event, since addEvents runs last.
            try {
                TrackV3OuterClass.TrackV3.Event.Builder eventBuilder = TrackV3OuterClass.TrackV3.Event
                        .newBuilder();
                ElementDataModel elementDataModel = trackerV3Model.getElementData();
                // The element builder is created even when the model has no element data, so such
                // events still carry an ElementData message with no fields set.
                TrackV3OuterClass.TrackV3.Event.ElementData.Builder elementDataBuilder =
                        TrackV3OuterClass.TrackV3.Event.ElementData.newBuilder();
                if (elementDataModel != null) {
                    if (!isEmpty(elementDataModel.getDataId())) {
                        elementDataBuilder.setDataId(elementDataModel.getDataId());
                    }
                    if (!isEmpty(elementDataModel.getDataType())) {
                        elementDataBuilder.setDataType(elementDataModel.getDataType());
                    }

                    if (!isEmpty(elementDataModel.getPropertyId())) {
                        elementDataBuilder.setPropertyId(elementDataModel.getPropertyId());
                    }

                    if (!isEmpty(elementDataModel.getFeedPropertyId())) {
                        elementDataBuilder.setFeedPropertyId(elementDataModel.getFeedPropertyId());
                    }

                    if (!isEmpty(elementDataModel.getCpmFlag())) {
                        elementDataBuilder.setCpmFlag(elementDataModel.getCpmFlag());
                    }

                    if (!isEmpty(elementDataModel.getCpmSource())) {
                        elementDataBuilder.setCpmSource(elementDataModel.getCpmSource());
                    }

                    if (!isEmpty(elementDataModel.getMid())) {
                        elementDataBuilder.setMid(elementDataModel.getMid());
                    }

                    if (!isEmpty(elementDataModel.getDtExtend())) {
                        elementDataBuilder.setDtExtend(elementDataModel.getDtExtend());
                    }

                    if (!isEmpty(elementDataModel.getKeyword())) {
                        elementDataBuilder.setKeyword(elementDataModel.getKeyword());
                    }

                    // Ext is an object, not a string: its toString() text is stored, and it is
                    // skipped when the object is null or prints as an empty string.
                    if (elementDataModel.getExt() != null && !isEmpty(elementDataModel.getExt()
                            .toString())) {
                        elementDataBuilder.setExt(elementDataModel.getExt()
                                .toString());
                    }
                    // The model's pangu sequence id goes into the proto field PanguSeqDataId here,
                    // but into PanguSeqPageDataId for page data below.
                    if (!isEmpty(elementDataModel.getPanguSeqId())) {
                        elementDataBuilder.setPanguSeqDataId(elementDataModel.getPanguSeqId());
                    }
                    if (!isEmpty(elementDataModel.getPanguDataType())) {
                        elementDataBuilder.setPanguDataType(elementDataModel.getPanguDataType());
                    }
                }

                // Page data reuses ElementDataModel, but only its data id, data type, ext and the
                // two pangu fields are read; property, cpm, mid, dtExtend and keyword values on it
                // are ignored.
                ElementDataModel pageDataModel = trackerV3Model.getPageData();
                TrackV3OuterClass.TrackV3.Event.PageDataInfo.Builder pageDataBuilder =
                        TrackV3OuterClass.TrackV3.Event.PageDataInfo.newBuilder();
                if (pageDataModel != null) {
                    if (!isEmpty(pageDataModel.getDataId())) {
                        pageDataBuilder.setDataId(pageDataModel.getDataId());
                    }
                    if (!isEmpty(pageDataModel.getDataType())) {
                        pageDataBuilder.setDataType(pageDataModel.getDataType());
                    }

                    if (pageDataModel.getExt() != null && !isEmpty(pageDataModel.getExt()
                            .toString())) {
                        pageDataBuilder.setExt(pageDataModel.getExt()
                                .toString());
                    }
                    if (!isEmpty(pageDataModel.getPanguSeqId())) {
                        pageDataBuilder.setPanguSeqPageDataId(pageDataModel.getPanguSeqId());
                    }
                    if (!isEmpty(pageDataModel.getPanguDataType())) {
                        pageDataBuilder.setPanguPageDataType(pageDataModel.getPanguDataType());
                    }
                }
                if (elementDataBuilder != null) {
                    eventBuilder.setElementData(elementDataBuilder);
                }
                if (pageDataBuilder != null) {
                    eventBuilder.setPageData(pageDataBuilder);
                }
                // Top-level event fields follow the same rule: each string is set only when
                // non-empty, leaving unset fields at their protobuf defaults.
                if (!isEmpty(trackerV3Model.getPageName())) {
                    eventBuilder.setPageName(trackerV3Model.getPageName());
                }
                if (!isEmpty(trackerV3Model.getLastPageName())) {
                    eventBuilder.setLastPageName(trackerV3Model.getLastPageName());
                }
                if (!isEmpty(trackerV3Model.getEventType())) {
                    eventBuilder.setEventType(trackerV3Model.getEventType());
                }

                // Duration and timestamp arrive as strings and are passed through unchanged, with
                // no parsing or range check.
                if (!isEmpty(trackerV3Model.getDuration())) {
                    eventBuilder.setDuration(trackerV3Model.getDuration());
                }

                if (!isEmpty(trackerV3Model.getTag())) {
                    eventBuilder.setTag(trackerV3Model.getTag());
                }
                if (!isEmpty(trackerV3Model.getParentElementTag())) {
                    eventBuilder.setParentElementTag(trackerV3Model.getParentElementTag());
                }
                if (!isEmpty(trackerV3Model.getTimeStamp())) {
                    eventBuilder.setTimeStamp(trackerV3Model.getTimeStamp());
                }

                if (!isEmpty(trackerV3Model.getUserCity())) {
                    eventBuilder.setUserCity(trackerV3Model.getUserCity());
                }

                if (!isEmpty(trackerV3Model.getUserId())) {
                    eventBuilder.setUserId(trackerV3Model.getUserId());
                }

                if (!isEmpty(trackerV3Model.getElementTagPosition())) {
                    eventBuilder.setElementTagPosition(trackerV3Model.getElementTagPosition());
                }

                if (!isEmpty(trackerV3Model.getUserId())) {
                    eventBuilder.setUserId(trackerV3Model.getUserId());
                }
                if (!isEmpty(trackerV3Model.getElementTag())) {
                    eventBuilder.setElementTag(trackerV3Model.getElementTag());
                }
                if (!isEmpty(trackerV3Model.getAutoElementTag())) {
                    eventBuilder.setAutoElementTag(trackerV3Model.getAutoElementTag());
                }
                // build() runs inside the try, so an event is added only after every field above
                // was set without error.
                trackV3Builder.addEvents(eventBuilder.build());
            } catch (Exception e) {
                continue;
            }
        }
        // An empty input list yields a TrackV3 with no events rather than null.
        return trackV3Builder.build();
    }
}
