/*
 * Callback contract with two handlers, one for a primary action and one for a secondary action.
 */
package cn.com.dorbedor.listener

interface ActionListener {
    fun onPrimaryAction()

    fun onSecondaryAction()
}
