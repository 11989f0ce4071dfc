/*
 * Runs an image editor where the user lays text and stickers over the currently selected meme
 * picture and saves the result to shared storage. onCreate calls setupAds, setupAppBar and
 * setupEditor in that order. setupEditor builds one PhotoEditor and one TextStyleBuilder, and
 * every button listener shares them. Text colour lives in Meme.selectedColor: the colour dialog
 * writes it, and the add-text handler reads it before each new text. Saving shows an interstitial
 * if one has loaded, asks for the storage write permission, then writes a PNG through MediaStore
 * or as a plain file depending on the Android version, and reports the outcome in a dialog.
 */
package com.velnotra.memegenerator

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorPalette
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import ja.burhanrashid52.photoeditor.OnSaveBitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.TextStyleBuilder

import java.io.File

class MemeEditorActivity : AppCompatActivity() {
    /**
     * Assigned in setupAds, which onCreate runs before any button can be tapped, so showAd never
     * reads it uninitialised.
     */
    lateinit var interstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memeeditor)

        // With no selected meme there is no picture to edit, so the activity is closed.
        if(Meme.currentSelectedMeme == null) finish()

        setupAds()
        setupAppBar()
        setupEditor()

    }

    /**
     * Does nothing while the ad is still loading, so an early save tap goes ahead without an ad.
     */
    fun showAd(){
        if(interstitialAd.isLoaded) interstitialAd.show()
    }

    /**
     * loadAd is called only here, once per activity instance.
     */
    private fun setupAds(){
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun setupEditor(){
        Meme.currentSelectedMeme?.apply {
            // The meme's image is a drawable resource id and becomes the background the editor
            // draws over.
            findViewById<PhotoEditorView>(R.id.photoEditorView).source.setImageResource(this.image)

        }
        // This one editor instance is captured by every listener below and handed to the sticker
        // adapter, so all edits land on the same canvas.
        val photoEditor = PhotoEditor.Builder(this, findViewById<PhotoEditorView>(R.id.photoEditorView)).setPinchTextScalable(true).build()
        // One style object is reused for every text. The Impact typeface is applied only when
        // Font.getImpact returns non-null; otherwise the default font stays.
        val styleBuilder = TextStyleBuilder().apply {
            withTextColor(Meme.selectedColor)
            Font.getImpact(applicationContext)?.apply {
                withTextFont(this)
            }
        }

        // Tapping the bare canvas clears the helper box drawn around the last touched overlay.
        findViewById<PhotoEditorView>(R.id.photoEditorView).setOnClickListener {
            photoEditor.clearHelperBox()
        }

        // Primary palette without its last entry, plus black and white
        val primary = (ColorPalette.Primary.dropLast(1) + Color.BLACK + Color.WHITE).toIntArray()
        findViewById<FloatingActionButton>(R.id.fab_change_color).setOnClickListener {
            MaterialDialog(this).show {
                title(R.string.dialog_title_pickcolor)
                // The chooser opens on the current colour. A pick only updates Meme.selectedColor,
                // so texts already placed keep their colour and only later texts use the new one.
                colorChooser(primary,initialSelection = Meme.selectedColor) { _, color ->
                    Meme.selectedColor = color
                }
                positiveButton(R.string.text_select)
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_add_text).setOnClickListener {
            // Re-applied on every tap because the colour dialog may have changed
            // Meme.selectedColor since the builder was created.
            styleBuilder.withTextColor(Meme.selectedColor)
            MaterialDialog(this).show {
                title(R.string.dialog_title_entertext)
                // The callback receives the typed text once the positive button confirms the
                // input.
                input { _, text ->
                    photoEditor.addText(text.toString(), styleBuilder)
                }
                positiveButton(R.string.text_ok)
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_add_sticker).setOnClickListener {
            // The shown dialog is kept so its inflated custom view can be searched for the list
            // and passed to the adapter.
            val dialog = MaterialDialog(this).show {
                title(R.string.dialog_title_picksticker)
                customView(R.layout.dialog_stickers)
                negativeButton(R.string.text_dismiss)
            }
            dialog.getCustomView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                // Stickers are laid out three per row.
                layoutManager = GridLayoutManager(this@MemeEditorActivity, 3)
                adapter = StickerAdapter(photoEditor, dialog)
            }
        }

        findViewById<FloatingActionButton>(R.id.fab_save).setOnClickListener {
            // The ad is shown before the permission check, so it appears on every save tap once an
            // ad has loaded.
            showAd()
            TedPermission.with(this@MemeEditorActivity)
                .setPermissionListener(object:PermissionListener{
                    override fun onPermissionGranted() {
                        // The target folder is the app name directly under the external storage
                        // root; mkdir creates only this last level.
                        val root = Environment.getExternalStorageDirectory().toString() + File.separator + resources.getString(R.string.app_name)
                        val myDir = File(root)
                        if(!myDir.exists()) myDir.mkdir()
                        // The file name is the current time in milliseconds plus .png, so two
                        // saves in the same millisecond would share one name.
                        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator +resources.getString(R.string.app_name)+ File.separator + System.currentTimeMillis() + ".png")
                        try {
                        // Android 10+ saves through MediaStore, older versions write the file directly
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            photoEditor.saveAsBitmap(object : OnSaveBitmap {
                                override fun onBitmapReady(saveBitmap: Bitmap) {
                                    val resolver = applicationContext.contentResolver
                                    val contentValues = ContentValues().apply {
                                        // The display name is also the millisecond timestamp,
                                        // stored as a number.
                                        put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis())
                                        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                                        // RELATIVE_PATH puts the image under Pictures in a folder
                                        // named after the app.
                                        put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/"+resources.getString(R.string.app_name))
                                    }
                                    // insert can return null, in which case no stream is opened
                                    // and fos stays null.
                                    val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                                    val fos = imageUri?.let { resolver.openOutputStream(it) }
                                    // PNG is lossless, so the quality value 100 is ignored.
                                    val saved = saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

                                    // Safe calls because fos is null when the insert gave no Uri.
                                    fos?.flush()
                                    fos?.close()

                                    // The dialog follows compress's return value, true only when
                                    // the bitmap was written to the stream.
                                    if (saved) {
                                        MaterialDialog(this@MemeEditorActivity).show {
                                            title(R.string.dialog_title_save_successful)
                                            positiveButton(R.string.text_awesome)
                                        }
                                    } else {
                                        MaterialDialog(this@MemeEditorActivity).show {
                                            title(R.string.dialog_title_save_fail)
                                            positiveButton(R.string.text_ohno)
                                        }
                                    }
                                }
                            })
                        } else {
                            // The empty file is created first so the editor writes into an
                            // existing path inside the folder made above.
                            file.createNewFile()
                            photoEditor.saveAsFile(file.absolutePath, object : PhotoEditor.OnSaveListener{
                                override fun onSuccess(imagePath: String) {
                                    MaterialDialog(this@MemeEditorActivity).show {
                                        title(R.string.dialog_title_save_successful)
                                        positiveButton(R.string.text_awesome)
                                    }
                                    // Scanning registers the new file with the media store so
                                    // gallery apps can list it.
                                    MediaScannerConnection.scanFile(this@MemeEditorActivity, arrayOf(file.absolutePath), null, null)
                                }

                                override fun onFailure(exception: Exception) {
                                    MaterialDialog(this@MemeEditorActivity).show {
                                        title(R.string.dialog_title_save_fail)
                                        positiveButton(R.string.text_ohno)
                                    }
                                }

                            })
                        }
                        }
                        catch(e:Exception){
                            // Any exception raised while starting either save path ends up here
                            // and gets the same failure dialog.
                            MaterialDialog(this@MemeEditorActivity).show {
                                title(R.string.dialog_title_save_fail)
                                positiveButton(R.string.text_ohno)
                            }
                        }
                    }

                    // Refusal gets the failure dialog plus an explanatory message, and nothing is
                    // written.
                    override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                        MaterialDialog(this@MemeEditorActivity).show {
                            title(R.string.dialog_title_save_fail)
                            message(R.string.dialog_content_save_fail)
                            positiveButton(R.string.text_ohno)
                        }
                    }
                })
                .setDeniedMessage("If you reject permission, you can not save your meme\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check()
        }
    }

    private fun setupAppBar(){
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The bar shows the meme's name as the title and the app name beneath it.
        supportActionBar?.title = Meme.currentSelectedMeme?.name
        supportActionBar?.subtitle = resources.getString(R.string.app_name)
    }

    /**
     * The up arrow just closes this activity, returning to whichever screen opened it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


}
