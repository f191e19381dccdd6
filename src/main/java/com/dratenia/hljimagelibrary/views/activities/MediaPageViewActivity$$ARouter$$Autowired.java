/*
 * Copies the mediasStr and imagesStr string extras from a MediaPageViewActivity's launch intent
 * into its matching fields. Each field keeps its current value when the intent has no extras
 * bundle or lacks that key.
 */
package com.dratenia.hljimagelibrary.views.activities;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MediaPageViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaPageViewActivity substitute = (MediaPageViewActivity)target;
    // The field's current value is passed as the getString default, so a missing key leaves the
    // field unchanged.
    substitute.mediasStr = substitute.getIntent().getExtras() == null ? substitute.mediasStr : substitute.getIntent().getExtras().getString("mediasStr", substitute.mediasStr);
    substitute.imagesStr = substitute.getIntent().getExtras() == null ? substitute.imagesStr : substitute.getIntent().getExtras().getString("imagesStr", substitute.imagesStr);
  }
}
