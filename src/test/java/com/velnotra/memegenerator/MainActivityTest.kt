package com.velnotra.memegenerator

import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun reset() {
        Meme.memeCollection.clear()
        Sticker.stickerCollection.clear()
    }

    @Test
    fun startShowsTitlesInOpenSansAndRegistersMemesAndStickers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val openSans = Font.getOpenSans(activity)
        assertNotNull(openSans)
        assertSame(openSans, activity.findViewById<TextView>(R.id.txt_title).typeface)
        assertSame(openSans, activity.findViewById<TextView>(R.id.txt_subtitle).typeface)
        assertEquals(39, Meme.memeCollection.size)
        assertEquals("American Chopper Argument", Meme.memeCollection.first().name)
        assertEquals(R.drawable.american_chopper_argument, Meme.memeCollection.first().image)
        assertEquals("X X Everywhere", Meme.memeCollection[37].name)
        assertEquals("Yall Got Any More Of That", Meme.memeCollection.last().name)
        assertEquals(150, Sticker.stickerCollection.size)
    }
}
