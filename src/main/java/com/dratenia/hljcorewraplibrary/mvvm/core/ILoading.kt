package com.dratenia.hljcorewraplibrary.mvvm.core

import android.view.View
import com.kingja.loadsir.core.LoadSir

/**
 * ### LoadSir 的公有局部
 *
 */
interface ILoading : ILoadingElement, IBindLoadSirPage {

    /**
     * ### Loading的注册对象
     *
     * 默认返回null
     *
     * 如果本身的页面需要绑定其他的元素状态，则重写此方法完成注册
     */
    fun getRegisterLoading(): Any? = null

    /**
     * Every implementer must supply hideLoading, showLoading, showEmpty, showError, switchLoading,
     * extraLoading and setUpLoading; only getRegisterLoading, isSupportLoading and onRequestReload
     * have defaults.
     */
    fun hideLoading()

    /**
     *
     * 处理多余的Loading
     *
     * [getRegisterLoading] 需要绑定的Loading中心
     */
    fun extraLoading(callback: LoadSir.Builder)

    /**
     * ### 是否启用Loading
     *
     * 默认启用
     */
    fun isSupportLoading() = true

    /**
     * ### 初始化Loading信息
     *
     * 在[Activity.setContentView]调用之前执行，
     * 注册LoadSir等操作
     */
    fun setUpLoading()

    /**
     * 显示Loading
     */
    fun showLoading()

    /**
     * ### 切换状态
     *
     * @param value [FLAG_LOADING] [FLAG_EMPTY] [FLAG_ERROR]
     */
    fun switchLoading(@FLAG_LOADING_FLAGS value: Int)

    /**
     * 显示空状态
     */
    fun showEmpty()

    /**
     * 显示异常状态
     */
    fun showError()


    /**
     * ### 重复请求
     *
     * 当Loading页面为错误页面点击重新加载时执行的逻辑
     */
    fun onRequestReload(view: View) {}

}
