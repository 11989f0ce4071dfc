/*
 * Wraps a drawable resource id as a sticker. Each new instance adds itself to the shared
 * stickerCollection, which StickerAdapter lists by position, and toBitmap decodes the resource
 * when it is called.
 */
package com.velnotra.memegenerator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.util.ArrayList

class Sticker (val image: Int) {
        fun toBitmap(context: Context): Bitmap = BitmapFactory.decodeResource(context.resources, image)

        init{
            stickerCollection.add(this)
        }
        companion object
        {
            val stickerCollection: ArrayList<Sticker> = ArrayList<Sticker>()
        }

}
