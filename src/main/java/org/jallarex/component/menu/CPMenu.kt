/*
 * Builds a Swing JMenu from plain titles, commands, UI command properties and mutable properties,
 * and keeps each item in step with its source. Each method creates a Swing item and sets its text,
 * accelerator, icon and enabled state from the current values. It then registers property
 * listeners that push later changes onto the item, and attaches an action listener that runs the
 * command. The create methods return an item without adding it, while the add methods append it to
 * this menu. The nested coordinator classes tie toggle and radio items to a property in both
 * directions; their instances are not stored, and the binding works through the listeners they
 * register.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.logging.Logging
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.awt.Desktop
import java.awt.event.ActionListener
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import javax.swing.ButtonModel
import javax.swing.Icon
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JRadioButtonMenuItem
import javax.swing.JSeparator
import javax.swing.KeyStroke
import org.jallarex.component.CPComponent

class CPMenu: CPComponent {


    private val menu: JMenu
    /**
     * Keeps the menu text equal to the title property. Only the Property constructor registers it,
     * and it reaches the menu through getNativeComponent when an event arrives.
     */
    private val titleListener = object: PropertyListener<String> {
        override fun propertyChanged(event: PropertyEvent<String>) {
            getNativeComponent().text = event.newValue
        }
    }

    constructor(title: String) {
        menu = JMenu(title)
    }

    /**
     * Reads the current title once, then follows later changes through titleListener.
     */
    constructor(title: Property<String>) {
        menu = JMenu(title.value)
        title.addPropertyListener(titleListener)
    }

    /**
     * Creates a sub-menu with a plain title, appends it, and returns it so the caller can fill it.
     */
    fun addMenu(title: String): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.getNativeComponent())
        return subMenu
    }

    /**
     * Same as the String overload, but the sub-menu's title follows the property.
     */
    fun addMenu(title: Property<String>): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.getNativeComponent())
        return subMenu
    }

    /**
     * KeyStroke.getKeyStroke returns null for a null or unparsable string, and
     * setAccelerator(null) leaves the item without a shortcut. A null command gives a disabled
     * item.
     */
    fun addAction(title: String?, keystroke: String?, command: Command?) {
        val menuItem = JMenuItem(title)
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        menuItem.addActionListener {
            command!!.execute()
        }
        menuItem.isEnabled = (command != null)
        menu.add(menuItem)
    }

    fun addAction(command: UICommand?) {
        val menuItem = createUICommandMenuItem(command)

        menu.add(menuItem)
    }

    /**
     * Requires the command and its title and enabled properties to be non-null, and a !! fails
     * with NullPointerException otherwise; the keystroke and icon properties are optional. The
     * item is returned unattached so callers can place it anywhere.
     */
    fun createUICommandMenuItem(command: UICommand?): JMenuItem {
        command!!
        val menuItem = JMenuItem(command.titleProperty()!!.value)
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(
                KeyStroke.getKeyStroke(
                    command.keystrokeProperty()!!.value
                )
            )
            // Each later keystroke change replaces the accelerator, and a value that does not
            // parse clears it.
            command.keystrokeProperty()!!.addPropertyListener(object: PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }
        if (command.iconProperty() != null) {
            // When an icon property exists, its current value must be non-null. Values that are
            // not Swing Icons are ignored, both now and on later changes, which leaves the
            // previous icon in place.
            val icon: Any = command.iconProperty()!!.value!!
            if (icon is Icon) {
                menuItem.setIcon(icon)
            }
            command.iconProperty()!!.addPropertyListener(object: PropertyListener<Any?> {
                override fun propertyChanged(event: PropertyEvent<Any?>) {
                    val newIcon = event.newValue
                    if (newIcon is Icon) {
                        menuItem.setIcon(newIcon)
                    }
                }
            })
        }
        // The enabled state is copied now and on each change, and a null value fails at the !!.
        menuItem.setEnabled(command.enabledProperty()!!.value!!)
        command.enabledProperty()!!.addPropertyListener(object: PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.setEnabled(event.newValue!!)
            }
        })
        // The command receives the clicked menu item as the event source.
        menuItem.addActionListener(ActionListener { e -> command.execute(e.getSource()) })
        return menuItem
    }

    /**
     * Like addAction, but appends an ellipsis to the label, so the title "Open" shows as
     * "Open...".
     */
    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
        val menuItem = JMenuItem("$title...")
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        menuItem.addActionListener {
            command!!.execute()
        }
        menuItem.isEnabled = (command != null)
        menu.add(menuItem)
    }

    /**
     * Mirrors createUICommandMenuItem, with the same non-null requirements, but adds the item to
     * this menu itself instead of returning it.
     */
    fun addEllipsisAction(command: UICommand?) {
        command!!
        val menuItem = JMenuItem(command.titleProperty()!!.value + "...")
        // Re-adds the suffix on each title change, which is why TitlePropertyListener is not used
        // here; a change to "Export" shows "Export...".
        command.titleProperty()!!.addPropertyListener(object: PropertyListener<String?> {
            override fun propertyChanged(event: PropertyEvent<String?>) {
                menuItem.setText(event.newValue + "...")
            }
        })
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(
                KeyStroke.getKeyStroke(
                    command.keystrokeProperty()!!.value
                )
            )
            command.keystrokeProperty()!!.addPropertyListener(object: PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }
        if (command.iconProperty() != null) {
            val icon: Any = command.iconProperty()!!.value!!
            if (icon is Icon) {
                menuItem.setIcon(icon)
            }
            command.iconProperty()!!.addPropertyListener(object: PropertyListener<Any?> {
                override fun propertyChanged(event: PropertyEvent<Any?>) {
                    val newIcon = event.newValue
                    if (newIcon is Icon) {
                        menuItem.setIcon(newIcon)
                    }
                }
            })
        }
        menuItem.setEnabled(command.enabledProperty()!!.value!!)
        command.enabledProperty()!!.addPropertyListener(object: PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.setEnabled(event.newValue!!)
            }
        })
        menuItem.addActionListener(ActionListener { e -> command.execute(e.getSource()) })
        menu.add(menuItem)
    }

    /**
     * Builds the bound check box item and appends it to this menu.
     */
    fun addCheckBox(command: ToggleUICommand?) {
        val menuItem = createToggleUICommandMenuItem(command)

        menu.add(menuItem)
    }

    /**
     * Has the same preconditions as createUICommandMenuItem, plus a non-null toggle value, and
     * sets no icon.
     */
    fun createToggleUICommandMenuItem(command: ToggleUICommand?): JCheckBoxMenuItem {
        command!!

        val menuItem = JCheckBoxMenuItem(command.titleProperty()!!.value)
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(
                KeyStroke.getKeyStroke(
                    command.keystrokeProperty()!!.value
                )
            )
            command.keystrokeProperty()!!.addPropertyListener(object: PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }

        menuItem.setEnabled(command.enabledProperty()!!.value!!)
        command.enabledProperty()!!.addPropertyListener(object: PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.setEnabled(event.newValue!!)
            }
        })

        // A click toggles the item's own check mark, as Swing does for check box items, and also
        // runs the command. Any later change of the toggle property then sets the mark to the
        // property's value.
        menuItem.addActionListener(ActionListener { e -> command.execute(e.getSource()) })
        menuItem.setState(command.toggleProperty().value!!)
        command.toggleProperty().addPropertyListener(object: PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.setState(event.newValue!!)
            }
        })
        return menuItem
    }

    /**
     * With a null property, the item stays enabled but is bound to nothing, unlike addAction,
     * which disables its item for a null command.
     */
    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {
        val menuItem = JCheckBoxMenuItem(title)
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        BooleanPropertyToggleButtonModelCoordinator(property, menuItem.model)
        menu.add(menuItem)
    }

    /**
     * Puts one radio item per value, labelled by toString, into a new sub-menu. Exclusivity comes
     * from each item's coordinator, not from a ButtonGroup. For example, with values A, B and C
     * and the property at B, clicking C writes C to the property, and the listeners deselect A and
     * B.
     */
    fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
        val subMenu = addMenu(title)
        for (value in values) {
            val menuItem = JRadioButtonMenuItem(value.toString())
            if (property != null) {
                EqualPropertyToggleButtonModelCoordinator(property, value, menuItem.model)
            }
            subMenu.getNativeComponent().add(menuItem)
        }
        menu.add(subMenu.getNativeComponent())
    }

    /**
     * Wraps the command in a SwingRadioButtonMenuItem and registers the command with the group.
     */
    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
        val menuItem = SwingRadioButtonMenuItem(command)
        menu.add(menuItem.getNativeComponent())
        group.add(command)
    }

    /**
     * The label is read from the property once and does not follow later changes. A null url gives
     * a disabled item.
     */
    fun addLink(property: Property<String>, url: String?) {
        val menuItem = JMenuItem(property.value)
        menuItem.addActionListener {
            try {
                // A malformed url raises MalformedURLException, a subclass of IOException, so it
                // is logged the same way as a browse failure.
                Desktop.getDesktop().browse(URL(url).toURI())
            } catch (e: IOException) {
                Logging.getInstance().process(e)
            } catch (e: URISyntaxException) {
                Logging.getInstance().process(e)
            }
        }
        menuItem.isEnabled = (url != null)
        menu.add(menuItem)
    }

    fun addSeparator() {
        menu.add(JSeparator())
    }

    /**
     * Removes the Swing items only; listeners already registered on command properties stay
     * registered.
     */
    fun removeAll() {
        menu.removeAll()
    }

    override fun getNativeComponent(): JMenu {
        return menu
    }

    /**
     * Appends an item built by the caller, for example one returned by createUICommandMenuItem.
     */
    fun add(menuItem: JMenuItem?) {
        menu.add(menuItem)
    }

    /**
     * Binds a property and a button model in both directions when the property is non-null; a null
     * property leaves the model untouched.
     */
    class BooleanPropertyToggleButtonModelCoordinator(property: MutableProperty<Boolean>?,
                                                      buttonModel: ButtonModel) {

        init {
            if (property != null) {
                property.addPropertyListener(object: PropertyListener<Boolean> {

                    override fun propertyChanged(event: PropertyEvent<Boolean>) {
                        buttonModel.isSelected = event.newValue
                    }
                })
                // The model is set from the property after the property listener is in place but
                // before the change listener exists, so this first sync does not write back. The
                // property value must be non-null.
                buttonModel.isSelected = property.value!!
                // ButtonModel change events also fire on arming, pressing and rollover, so the
                // property is written with the current selection on each of those, not only when
                // the item toggles.
                buttonModel.addChangeListener { property.value = buttonModel.isSelected }
            }
        }
    }

    /**
     * Keeps the item selected exactly while the property equals value, so several coordinators on
     * one property behave as a radio group.
     */
    class EqualPropertyToggleButtonModelCoordinator<V>(property: MutableProperty<V>,
                                                       value: V,
                                                       buttonModel: ButtonModel) {
        init {
            property.addPropertyListener(object: PropertyListener<V> {
                override fun propertyChanged(event: PropertyEvent<V>) {
                    // Compares by equals, so an equal but distinct instance selects the item.
                    buttonModel.isSelected = (event.newValue == value)
                }
            })
            // The initial selection comes from the property before the change listener is added,
            // so it does not write back.
            buttonModel.isSelected = (property.value == value)
            buttonModel.addChangeListener {
                // Only selection writes to the property; deselecting a radio leaves its value for
                // another item to replace, and a click can't deselect the item that holds it.
                if (buttonModel.isSelected) {
                    property.value = value
                } else if (property.value == value) {
                    // Re-selecting fires another change event, which finds the model selected and
                    // writes the same value to the property.
                    buttonModel.isSelected = true
                }
            }
        }
    }

    /**
     * A command that can also be given a view, possibly null, through setup.
     */
    interface ViewCommand<V>: Command {
        fun setup(view: V?)
    }

    /**
     * Copies the new title onto the item unchanged, with no ellipsis.
     */
    private class TitlePropertyListener(private val menuItem: JMenuItem): PropertyListener<String?> {

        override fun propertyChanged(event: PropertyEvent<String?>) {
            menuItem.setText(event.newValue)
        }
    }
}
