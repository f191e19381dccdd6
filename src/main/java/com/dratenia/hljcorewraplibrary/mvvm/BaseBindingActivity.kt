/*
 * After every setContentView, creates viewBinding by finding a HljBaseViewBinding type argument on
 * the generic superclass chain. Reading viewBinding before setContentView, or when no such
 * argument exists, throws for an uninitialized lateinit.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.view.View
import com.dratenia.hljcommonlibrary.binding.HljBaseViewBinding
import com.dratenia.hljcommonlibrary.binding.HljViewBindingUtil
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseBindingActivity<VM : BaseVm, VB : HljBaseViewBinding> : BaseActivity<VM>() {
    lateinit var viewBinding: VB

        private set

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        createViewBinding()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        createViewBinding()
    }

    // 沿父类链查找 HljBaseViewBinding 类型的泛型参数并创建绑定
    @Suppress("UNCHECKED_CAST")
    private fun createViewBinding() {
        var type: Type? = javaClass.genericSuperclass

        // For MainActivity : BaseBindingActivity<MainVm, MainBinding>, the first type is
        // parameterized with [MainVm, MainBinding], so MainBinding is bound. A subclass of
        // MainActivity first steps past its plain Class superclass.
        while (type != null) {
            if (type is Class<*>) {
                type = type.genericSuperclass
                continue
            }
            if (type is ParameterizedType) {
                val classType = type.actualTypeArguments.firstOrNull { t ->
                    t is Class<*> && HljBaseViewBinding::class.java.isAssignableFrom(t)
                }
                if (classType == null) {
                    // No binding argument here, so the search continues from this raw class's
                    // superclass.
                    type = (type.rawType as Class<*>).genericSuperclass
                    continue
                }
                viewBinding = HljViewBindingUtil.bind(this, classType as Class<VB>)
            }
            // Stops after binding, or when the type is neither a Class nor parameterized.
            type = null
        }
    }

}
