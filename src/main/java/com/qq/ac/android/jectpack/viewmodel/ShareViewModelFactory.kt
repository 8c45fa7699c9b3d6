/*
 * Shares ShareViewModel instances by caching one per class in the factory from getInstance, so
 * every ViewModelProvider using it gets the same object for that class. create routes
 * ShareViewModel subclasses through getOrCreate and counts the reference with acquireRef. Other
 * ViewModels fall back to plain no-arg construction. Each cached model gets a cleared callback
 * that drops it from the cache, so a later request builds a fresh instance.
 */
package com.qq.ac.android.jectpack.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException
import java.util.HashMap

open class ShareViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    //key: ViewModelClz  value:ViewModelInstance
    private val modelCache: MutableMap<Class<out ViewModel>, ViewModel> = HashMap()

    /**
     * This needs a public no-arg constructor, and reflection failures are rethrown as
     * RuntimeException naming the class. The cast assumes a ShareViewModel subclass, which create
     * checks before calling.
     */
    open fun <T : ViewModel> instantiate(modelClass: Class<T>): ShareViewModel {
        try {
            return modelClass.getConstructor().newInstance() as ShareViewModel
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }

    }

    fun <T : ShareViewModel> getOrCreate(modelClass: Class<T>): T {
        var model: ShareViewModel
        if (modelCache.containsKey(modelClass)) {
            model = modelCache[modelClass] as ShareViewModel
        } else {
            model = instantiate(modelClass)
            modelCache[modelClass] = model
        }
        // This runs on cache hits too, so the cleared callback is set again each time the model is
        // handed out.
        registerRemoval(modelClass, model)
        return model as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // For example, two screens asking for the same ShareViewModel subclass get one instance,
        // and acquireRef runs twice. Any other ViewModel gets a new instance on each call.
        if (ShareViewModel::class.java.isAssignableFrom(modelClass)) {
            val model = getOrCreate(modelClass as Class<ShareViewModel>)
            model.acquireRef()
            return model as T
        } else {
            return super.create(modelClass)
        }
    }

    fun getModelCache(): MutableMap<Class<out ViewModel>, ViewModel> {
        return modelCache
    }

    /**
     * Open so subclasses can change how a cleared model leaves the cache; the default removes only
     * the entry for modelClass.
     */
    open fun <T : ViewModel> registerRemoval(modelClass: Class<T>, shareViewModel: ShareViewModel) {
        shareViewModel.setClearedCallback(Runnable {
            getModelCache().remove(modelClass)
        })
    }


    companion object {
        private val instance: ShareViewModelFactory = ShareViewModelFactory()

        fun getInstance(): ShareViewModelFactory {
            return instance
        }
    }

}
