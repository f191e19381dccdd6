/*
 * An empty marker class that carries no data, only its type.
 */
package com.dratenia.hljcommonlibrary.event

class AgreePrivacyProtocolEvent
