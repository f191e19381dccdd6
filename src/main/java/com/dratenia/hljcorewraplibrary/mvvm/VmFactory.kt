/*
 * Creates ViewModels for a SavedStateRegistryOwner by reflection: BaseVm subclasses receive the
 * application, the shared map and the SavedStateHandle, while any other ViewModel is built with
 * its no-argument constructor. Reflection failures are rethrown as a RuntimeException that names
 * the class.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import java.lang.reflect.InvocationTargetException

/**
 * ### 创建ViewModel的工厂类
 */
class VmFactory(
    private val app: Application,
    private val map: Map<String, Any?>,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return try {
            // A BaseVm subclass needs a public constructor taking exactly (Application, Map,
            // SavedStateHandle) in that order, or getConstructor throws NoSuchMethodException.
            if (BaseVm::class.java.isAssignableFrom(modelClass)) {
                modelClass.getConstructor(
                    Application::class.java,
                    Map::class.java,
                    SavedStateHandle::class.java
                )
                    .newInstance(app, map, handle)
            } else {
                // Needs a public no-argument constructor, and the SavedStateHandle is not passed
                // to such a ViewModel.
                modelClass.newInstance()
            }
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            // Wraps an exception thrown by the constructor body itself.
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
