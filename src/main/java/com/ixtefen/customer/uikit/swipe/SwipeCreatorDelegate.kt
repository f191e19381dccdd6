/*
 * Maps each registered data class to an item type number, and that number to a CellVm holding its
 * cell factory. Numbers start at 1 and rise by one per new class. Registering a class again keeps
 * its number and only replaces the factory.
 */
package com.ixtefen.customer.uikit.swipe

import android.util.SparseArray
import android.view.ViewGroup
import java.util.HashMap

class SwipeCreatorDelegate {
    internal val classToItemType: HashMap<Class<*>, Int> = hashMapOf()
    internal var itemTypeIndex = 1
    internal val itemTypeToCellDelegate = SparseArray<CellVm<*>>()


    /**
     * Uses T's Java class as the key; for a generic T this is the erased raw class.
     */
    inline fun <reified T> addCellDelegate(
        noinline createCell: (parent: ViewGroup) -> AbsSwipeCellDelegate<T>
    ) {
        addCellDelegate(T::class.java, createCell)
    }

    fun <E> addCellDelegate(
        javaClass: Class<*>,
        createCell: (parent: ViewGroup) -> AbsSwipeCellDelegate<E>
    ) {
        if (classToItemType[javaClass] == null) {
            classToItemType[javaClass] = itemTypeIndex
            itemTypeToCellDelegate.put(itemTypeIndex, CellVm(createCell))
            itemTypeIndex++
        } else {
            // Replace the cell of the already registered item type
            itemTypeToCellDelegate.put(classToItemType.getValue(javaClass), CellVm(createCell))
        }
    }
}
