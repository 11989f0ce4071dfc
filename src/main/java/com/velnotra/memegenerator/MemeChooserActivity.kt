/*
 * Shows the meme-template picker. After setting the layout, it titles the action bar, requests a
 * banner ad, and gives the RecyclerView a two-column vertical staggered grid with a
 * RecyclerViewAdapter. The up arrow just finishes the activity.
 */
package com.velnotra.memegenerator

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class MemeChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memechooser)
        setupAppBar()
        setupAds()
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            adapter = RecyclerViewAdapter()
        }
    }

    private fun setupAds() {
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    private fun setupAppBar() {
        // The safe calls keep these lines from failing when the theme has no action bar, because
        // supportActionBar is then null.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.text_pick_meme_template)
        supportActionBar?.subtitle = resources.getString(R.string.app_name)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
