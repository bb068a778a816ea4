/*
 * Final class with no members, so it carries no state or behavior.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

public final class EditorModeSwitchMap {
}
