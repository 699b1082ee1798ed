/*
 * Supplies data binding adapters for the android:src attribute on ImageView, and the binding picks
 * the overload that matches the expression's type: Bitmap, resource id or Uri.
 */
package com.talnofen.scena.helpers

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.talnofen.scena.R
import kotlin.jvm.JvmStatic

object DataBindingAdapter {

    @JvmStatic
    @BindingAdapter("android:src")
    fun setSrc(view: ImageView, bitmap: Bitmap) {
        view.setImageBitmap(bitmap)
    }
    @JvmStatic
    @BindingAdapter("android:src")
    fun setSrc(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }
    @JvmStatic
    @BindingAdapter("android:src")
    fun setSrc(view: ImageView, uri: Uri) {
        // Uris go through ImageFabric, which loads them asynchronously with the cover drawable as
        // the placeholder.
        val context = view.context
        ImageFabric.fromUri(context, view, uri, R.drawable.cover)
    }

}
