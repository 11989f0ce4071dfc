/*
 * Shows each entry of Meme.memeCollection as a row with its name and a Glide-loaded thumbnail, and
 * opens MemeEditorActivity for the tapped one. The adapter reads the shared collection directly by
 * position, so row count and order follow it. ItemHolder keeps the bound meme so its click handler
 * can publish it through Meme.currentSelectedMeme. When a row is recycled, its pending thumbnail
 * load is cleared.
 */
package com.velnotra.memegenerator

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerViewAdapter.ItemHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_item, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return Meme.memeCollection.size
    }

    override fun onBindViewHolder(
        holder: RecyclerViewAdapter.ItemHolder,
        position: Int
    ) {
        val meme = Meme.memeCollection[position]
        holder.bindMemeItem(meme)

    }

    override fun onViewRecycled(holder: ItemHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var meme: Meme? = null

        override fun onClick(v: View) {
            // The choice is passed through this shared field, not the Intent, so it has to be set
            // before the activity is started.
            Meme.currentSelectedMeme = meme
            itemView.context.startActivity(
                Intent(
                    itemView.context,
                    MemeEditorActivity::class.java
                )
            )

        }

        init {
            view.setOnClickListener(this)
        }

        fun recycle() {
            // Cancels any pending load so that a late image for the previous meme does not appear
            // in a reused row.
            Glide.with(itemView).clear(itemView.findViewById<ImageView>(R.id.imageView_thumbnail))
        }

        fun bindMemeItem(meme: Meme) {
            this.meme = meme
            val textView = itemView.findViewById<TextView>(R.id.textView)
            textView.text = meme.name
            val imageView = itemView.findViewById<ImageView>(R.id.imageView_thumbnail)
            imageView.layout(0, 0, 0, 0)
            Glide.with(itemView)
                .load(meme.image)
                .fitCenter()
                .into(imageView)
            if (textView.typeface != Font.getOpenSans(
                    itemView.context
                )
            ) textView.typeface =
                    Font.getOpenSans(itemView.context)
        }
    }
}
