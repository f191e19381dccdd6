/*
 * Fills an EMChatActivity's supportStr and autoText fields from its launching intent's
 * "support_str" and "autoText" extras; when the intent has no extras bundle, each field keeps the
 * value it already had.
 */
package com.dratenia.weddingitems.kefu;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EMChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EMChatActivity substitute = (EMChatActivity)target;
    // The two-argument getString falls back to the field's current value when the key is absent.
    substitute.supportStr = substitute.getIntent().getExtras() == null ? substitute.supportStr : substitute.getIntent().getExtras().getString("support_str", substitute.supportStr);
    substitute.autoText = substitute.getIntent().getExtras() == null ? substitute.autoText : substitute.getIntent().getExtras().getString("autoText", substitute.autoText);
  }
}
