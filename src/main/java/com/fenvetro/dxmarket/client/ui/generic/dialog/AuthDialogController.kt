package com.fenvetro.dxmarket.client.ui.generic.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmarket.model.ServerResponse

/**
 * Shows on the login screen the dialogs that the server's handshake asks for: LoginManager posts
 * a mandatory or a recommended update, and the matching update dialog is shown over the activity.
 */
class AuthDialogController(
    private val activity: AppCompatActivity,
    private val fragmentManager: () -> FragmentManager,
    private val handshake: () -> ServerResponse?
) {

    /**
     * Returns false for any other node, and when no handshake response is there to show.
     */
    fun handleConfigNode(node: ConfigNode): Boolean {
        val type = when (node.key) {
            "__MANDATORY_UPDATE_REQUESTED__" -> UpdateDialogFactory.PopupType.REQUIREMENT
            "__UPDATE_RECOMMENDED__" -> UpdateDialogFactory.PopupType.RECOMMENDATION
            else -> return false
        }
        val response = handshake() ?: return false
        UpdateDialogFactory.createDialog(activity, type, response) {}
            ?.show(fragmentManager(), "update_dialog")
        return true
    }
}
