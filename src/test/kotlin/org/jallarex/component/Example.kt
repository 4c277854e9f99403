/*
 * Builds a demo window whose menu, button and check box print each command run and each watched
 * property change to standard output. The grid property is shared by the menu's check item and the
 * check box, so ticking either one is expected to move the other.
 */
package org.jallarex.component

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import java.io.File
import javax.swing.JFrame
import javax.swing.JMenuBar
import javax.swing.JPanel
import org.jallarex.component.button.CPButton
import org.jallarex.component.button.CPCheckBox
import org.jallarex.component.menu.CPMenu
import org.jallarex.component.menu.PropertyCommand
import org.jallarex.component.menu.ToggleGroup

/** The library's example: a window whose menu, button and check box print what they do. */
private fun <T> MutableProperty<T>.printed(name: String) = apply {
    // Returns the same property so calls can chain. With SimpleProperty, the listener prints only
    // on real changes, because setting an equal value notifies nobody.
    addPropertyListener { println("$name = ${it.newValue}") }
}

/**
 * Each demo command prints when it runs. Through its printed toggle, it also prints each flip of
 * that toggle.
 */
private fun command(title: String, keystroke: String? = null) = PropertyCommand(title, keystroke) {
    println("$title ran")
}.apply { toggle.printed("$title toggle") }

// Held here because a CPButton holds its click listener only weakly.
private val button = CPButton(SimpleProperty.newInstance(Command { println("Button ran") }),
                              SimpleProperty.newInstance("Run"))

fun main() {
    val grid = SimpleProperty.newInstance(true).printed("grid")
    val menu = CPMenu("Example")
    menu.addAction("Greet", "control G", Command { println("Greet ran") })
    menu.addAction(command("Refresh", "F5"))
    menu.addCheckBox(command("Ruler", "control R"))
    menu.addCheckBox("Grid", "control D", grid)
    // The zoom submenu offers 50, 100 and 200, with 100 selected at start.
    menu.addRadio("Zoom", SimpleProperty.newInstance(100).printed("zoom"), 50, 100, 200)
    // Small and Large share this group, so turning one on turns the other's toggle off.
    val size = ToggleGroup()
    menu.addRadio(command("Small"), size)
    menu.addRadio(command("Large"), size)
    // The link is a file: URI built from README.md, resolved against the working directory.
    menu.addLink(SimpleProperty.newInstance("Read me"), File("README.md").toURI().toString())

    val frame = JFrame("jallarex-component example")
    frame.jMenuBar = JMenuBar().apply { add(menu.getNativeComponent()) }
    frame.contentPane = JPanel().apply {
        add(button.getNativeComponent())
        add(CPCheckBox("Grid", grid).getNativeComponent())
    }
    frame.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
    frame.pack()
    frame.isVisible = true
}
