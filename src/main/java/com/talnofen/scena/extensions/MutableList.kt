/*
 * Copies a list's items in order into a new ObservableArrayList, leaving the source list
 * untouched.
 */
package com.talnofen.scena.extensions

import androidx.databinding.ObservableArrayList

fun <T> List<T>.toObservableArrayList(): ObservableArrayList<T> {
    val observableArrayList = ObservableArrayList<T>()
    for (item in this)
        observableArrayList.add(item)
    return observableArrayList
}
