/*
 * Lists every Sticker in the shared stickerCollection as a Glide-loaded image, and a tap adds that
 * sticker's bitmap to the PhotoEditor and dismisses the dialog. The adapter passes its editor and
 * dialog to each holder at bind time, so a holder has something to act on only after it has been
 * bound.
 */
package com.velnotra.memegenerator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide

import ja.burhanrashid52.photoeditor.PhotoEditor

class StickerAdapter(private val photoEditor: PhotoEditor, private val dialog: MaterialDialog) :
    RecyclerView.Adapter<StickerAdapter.StickerItemHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerAdapter.StickerItemHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_sticker, parent, false)
        return StickerItemHolder(view)
    }

    override fun getItemCount(): Int {
        return Sticker.stickerCollection.size
    }

    override fun onBindViewHolder(
        holder: StickerAdapter.StickerItemHolder,
        position: Int
    ) {
        val sticker = Sticker.stickerCollection[position]
        holder.bindStickerItem(sticker, photoEditor ,dialog)

    }

    class StickerItemHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var sticker: Sticker? = null
        var photoEditor: PhotoEditor? = null
        var dialog: MaterialDialog? = null

        override fun onClick(v: View) {
            // Before the first bind, sticker and photoEditor are null, so a tap adds nothing but
            // still dismisses the dialog.
            sticker?.let { photoEditor?.addImage(it.toBitmap(itemView.context)) }
            dialog?.dismiss()
        }

        init {
            view.setOnClickListener(this)
        }

        fun bindStickerItem(sticker: Sticker, photoEditor: PhotoEditor, dialog: MaterialDialog) {
            this.sticker = sticker
            this.photoEditor = photoEditor
            this.dialog = dialog
            // Glide loads only the shown thumbnail; the bitmap added on click is decoded
            // separately through toBitmap.
            Glide.with(itemView)
                .load(sticker.image)
                .fitCenter()
                .into(itemView.findViewById<ImageView>(R.id.imageView))

        }
    }
}
