/*
 * Loads a content Uri into an ImageView through Picasso, scaled with fit() and centerCrop(), after
 * Utils tries to resolve the Uri to a real file path inside a GlobalScope coroutine.
 */
package com.talnofen.scena.helpers

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageFabric {

    companion object {
        fun fromUri(context: Context, imageView: ImageView, uri: Uri, placeHolder: Int = 0){
            GlobalScope.launch {
                // Resolve the path off the main thread, then load on the main thread
                val imageFile = Utils.getImageRealPathFromURI(context, uri)
                withContext(Dispatchers.Main) {
                    // If the path resolves, the Uri itself is loaded. Otherwise Uri.EMPTY is
                    // loaded with the same placeholder and scaling, so a Uri without a resolvable
                    // path is never passed to Picasso.
                    if (imageFile != null) {
                        Picasso.get().load(uri).placeholder(placeHolder).fit().centerCrop().into(imageView)
                    } else {
                        Picasso.get().load(Uri.EMPTY).placeholder(placeHolder).fit().centerCrop().into(imageView)
                    }
                }
            }
        }
    }



}
