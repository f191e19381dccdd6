/*
 * Loading page for LoadSir that inflates the loading layout while getSuccessVisible keeps the
 * success content shown as well. setCallback stores the view, context and reload listener, and the
 * root-view methods later build the view lazily from that stored context.
 */
package com.dratenia.hlj_loading.loading

import android.content.Context
import android.view.View
import com.dratenia.hlj_loading.R
import com.kingja.loadsir.callback.Callback

class DefaultLoadingShowCanTouchCallback : Callback() {

    private var _rootView: View? = null
    private var _context: Context? = null
    private var _onReloadListener: OnReloadListener? = null


    override fun onCreateView(): Int {
        return R.layout.loading_lib_view_loading
    }

    override fun setCallback(
        view: View?,
        context: Context?,
        onReloadListener: OnReloadListener?
    ): Callback {
        this._rootView = view
        this._context = context
        this._onReloadListener = onReloadListener
        return this
    }

    override fun getRootView(): View {
        if (onCreateView() == 0 && _rootView != null) {
            return _rootView!!
        }
        if (onBuildView(_context) != null) {
            _rootView = onBuildView(_context)
        }
        // Falls back to inflating the onCreateView layout with no parent when neither a built nor
        // a stored view exists.
        if (_rootView == null) {
            _rootView = View.inflate(_context, onCreateView(), null)
        }
        // onViewCreate runs on every getRootView call, even when the cached view is reused.
        onViewCreate(_context, _rootView)
        return _rootView!!
    }

    /**
     * Unlike getRootView, this skips onBuildView and onViewCreate, inflating once and then
     * returning the cached view.
     */
    override fun obtainRootView(): View {
        if (_rootView == null) {
            _rootView = View.inflate(_context, onCreateView(), null)
        }
        return _rootView!!
    }

    override fun getSuccessVisible(): Boolean {
        return true
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
