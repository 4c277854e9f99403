/*
 * Gives components a common way to expose their Swing JComponent.
 */
package org.jallarex.component

import javax.swing.JComponent

interface CPComponent {
    fun getNativeComponent(): JComponent
}
