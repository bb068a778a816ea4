/*
 * Base for binding one view model to a view tree. On construction it looks up optional error and
 * progress views by id and hands them to the StateManager. setModel stores the model, cast to T,
 * and then calls onModelSet so subclasses can bind to it. The lifecycle hooks are empty defaults
 * for subclasses. Context, application, drawables and strings are all resolved through the root
 * view.
 */
package com.fenvetro.dxmarket.client.arch

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.fenvetro.dxmarket.app.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager

abstract class ViewHolder<T : ViewModel> @JvmOverloads constructor(
    private val rootView: View,
    private val lifecycleOwner: LifecycleOwner,
    private val screenToken: String,
    private val stateManager: StateManager = StateManager()
) {

    /**
     * Unset until setModel; calling getModel before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: T

    init {
        with(stateManager.views) {
            // A missing errorView leaves the state manager's field null; a view that is not a
            // TextView throws, naming the class found.
            errorView = with(rootView.findViewById<View>(R.id.errorView)) {
                when (this) {
                    null -> null
                    is TextView -> this
                    else -> {
                        throw RuntimeException("Wrong id. Found: " + javaClass.canonicalName)
                    }
                }
            }
        }

        with(stateManager.views) {
            // A missing progressView leaves the field null; any view type is accepted.
            progressView = with(rootView.findViewById<View>(R.id.progressView)) {
                when (this) {
                    null -> null
                    is View -> this
                    else -> {
                        throw RuntimeException("Wrong id. Found: " + javaClass.canonicalName)
                    }
                }
            }
        }
    }

    protected fun getDrawable(@DrawableRes resId: Int) = ContextCompat.getDrawable(context, resId)!!

    protected fun getString(@StringRes stringResId: Int, vararg args: Any): String = context.getString(stringResId, *args)

    protected open fun onModelSet() {
        // override please
    }

    /**
     * The cast to T is unchecked at runtime, so a model of the wrong type only fails where a
     * subclass uses it as T; onModelSet runs after the field is set.
     */
    fun setModel(model: ViewModel) {
        @Suppress("UNCHECKED_CAST")
        this.model = model as T
        onModelSet()
    }

    fun getModel() = model

    /**
     * Read from the root view on each access, so it is the context the view was inflated with, not
     * necessarily the application.
     */
    protected val context: Context
        get() = rootView.context

    /**
     * Assumes the application is DXMarketApplication; the cast throws otherwise.
     */
    protected val app: DXMarketApplication
        get() = context.applicationContext as DXMarketApplication

    /**
     * Called by the owning screen in step with its own lifecycle; subclasses override only the
     * hooks they need.
     */
    open fun onStart() {
        // do nothing
    }

    open fun onStop() {
        // do nothing
    }

    open fun onPause() {
        // do nothing
    }

    open fun onResume() {
        // do nothing
    }

    fun getRootView() = rootView

    protected fun getLifecycleOwner() = lifecycleOwner

    protected fun getStateManager() = stateManager
}
