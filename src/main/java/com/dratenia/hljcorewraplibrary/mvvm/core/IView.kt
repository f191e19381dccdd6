package com.dratenia.hljcorewraplibrary.mvvm.core

/**
 * ### View交互控件中心环境
 *
 * view的初始化方法
 *
 */
interface IView {

    /**
     * ### 布局资源ID
     */
    fun getLayoutId(): Int

    /**
     * ### 初始化View
     *
     * 在`Activity`中`onCreate`中，setContentView 执行后，
     * ready方法之前执行，用于view对象的初始化（如widget等）
     */
    fun initView()

    /**
     * ### 就绪状态
     *
     * 在ViewModel生成之后，启动其他的和UI相关的操作，如加载就绪动画，
     * 重载`liveData`执行批量初始化内容`EXTRA_KEY_READY`
     *
     * 在所有的UI与实例初始化结束之后，执行该方法，
     * 后续代码可直接使用ViewModel静态数据
     */
    fun ready(){}

    /**
     * ### 符合屏幕
     *
     * 在页面设置完成之后，执行，
     * 如果需要使用Window布局，则会将布局进行满屏显示
     *
     */
    fun fitScreen(){}
}
