/*
 * Sets up the launcher screen. It styles the title texts with the cached OpenSans typeface, starts
 * the Mobile Ads SDK, refills the static meme and sticker lists, and wires two buttons. initMemes
 * must store Meme.context before building any Meme, because each Meme reads its resource name
 * through that context in its initializer and appends itself to Meme.memeCollection. Tapping the
 * make-meme button opens MemeChooserActivity on top of this screen. The credits button shows a
 * one-button dialog.
 */
package com.velnotra.memegenerator

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {

    /**
     * Every step here runs on each creation of the activity, so the ad initialization and both
     * list setups below repeat as well.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // When the load succeeds, this first call caches the font in Font's companion, so the
        // subtitle line below gets the same Typeface object without another load.
        findViewById<TextView>(R.id.txt_title).typeface = Font.getOpenSans(applicationContext)
        findViewById<TextView>(R.id.txt_subtitle).typeface = Font.getOpenSans(applicationContext)
        // Starts the Mobile Ads SDK before the make-meme button can open MemeChooserActivity,
        // whose onCreate requests a banner ad.
        initAds()
        initMemes()
        initStickers()
        // Starts the chooser without finishing this activity, so the chooser's up arrow, which
        // calls finish, returns here.
        findViewById<Button>(R.id.btn_make_meme).setOnClickListener {
            startActivity(Intent(this, MemeChooserActivity::class.java))
        }
        findViewById<Button>(R.id.btn_credits).setOnClickListener {
            // The show block sets the title, the message and a positive button with no click
            // handler, then displays the dialog.
            MaterialDialog(this).show {
                title(R.string.text_credits)
                message(R.string.text_credits_icons)
                positiveButton(R.string.text_ok)
            }
        }
    }

    /**
     * Called from every onCreate, so each recreation of this activity calls MobileAds.initialize
     * again, with the new activity as context.
     */
    private fun initAds() {
        MobileAds.initialize(this)
    }

    /**
     * Builds 150 stickers, one per drawable, in the listed order. Each constructor's return value
     * is discarded, so any effect these calls have comes from Sticker's own constructor.
     */
    private fun initStickers() {
        // The list outlives this activity, so a recreated activity starts it afresh.
        Sticker.stickerCollection.clear()
        // Adding a sticker means adding one line with its drawable here; a drawable that does not
        // exist leaves R.drawable without that field, and the code will not compile.
        Sticker(R.drawable.sticker_alpaca)
        Sticker(R.drawable.sticker_animal_kingdom)
        Sticker(R.drawable.sticker_animals)
        Sticker(R.drawable.sticker_animals_1)
        Sticker(R.drawable.sticker_animals_2)
        Sticker(R.drawable.sticker_animals_3)
        Sticker(R.drawable.sticker_antelope)
        Sticker(R.drawable.sticker_armadillo)
        Sticker(R.drawable.sticker_badger)
        Sticker(R.drawable.sticker_bag)
        Sticker(R.drawable.sticker_banana_split)
        Sticker(R.drawable.sticker_barman)
        Sticker(R.drawable.sticker_bat)
        Sticker(R.drawable.sticker_beach)
        Sticker(R.drawable.sticker_bear)
        Sticker(R.drawable.sticker_bee)
        Sticker(R.drawable.sticker_beetle)
        Sticker(R.drawable.sticker_bird)
        Sticker(R.drawable.sticker_bison)
        Sticker(R.drawable.sticker_boar)
        Sticker(R.drawable.sticker_box)
        Sticker(R.drawable.sticker_burger)
        Sticker(R.drawable.sticker_burrito)
        Sticker(R.drawable.sticker_butterfly)
        Sticker(R.drawable.sticker_cake)
        Sticker(R.drawable.sticker_camel)
        Sticker(R.drawable.sticker_cat)
        Sticker(R.drawable.sticker_cheetah)
        Sticker(R.drawable.sticker_chocolate)
        Sticker(R.drawable.sticker_churro)
        Sticker(R.drawable.sticker_clam)
        Sticker(R.drawable.sticker_coffee)
        Sticker(R.drawable.sticker_cookie)
        Sticker(R.drawable.sticker_coral)
        Sticker(R.drawable.sticker_corndog)
        Sticker(R.drawable.sticker_cow)
        Sticker(R.drawable.sticker_crab)
        Sticker(R.drawable.sticker_crepe)
        Sticker(R.drawable.sticker_crocodile)
        Sticker(R.drawable.sticker_croissant)
        Sticker(R.drawable.sticker_crow)
        Sticker(R.drawable.sticker_cupcake)
        Sticker(R.drawable.sticker_deer)
        Sticker(R.drawable.sticker_dog)
        Sticker(R.drawable.sticker_dolphin)
        Sticker(R.drawable.sticker_donkey)
        Sticker(R.drawable.sticker_donut)
        Sticker(R.drawable.sticker_duck)
        Sticker(R.drawable.sticker_eel)
        Sticker(R.drawable.sticker_egg)
        Sticker(R.drawable.sticker_elephant)
        Sticker(R.drawable.sticker_ermine)
        Sticker(R.drawable.sticker_fennec)
        Sticker(R.drawable.sticker_fish)
        Sticker(R.drawable.sticker_flamingo)
        Sticker(R.drawable.sticker_flying_fish)
        Sticker(R.drawable.sticker_food_truck)
        Sticker(R.drawable.sticker_fox)
        Sticker(R.drawable.sticker_fried_chicken)
        Sticker(R.drawable.sticker_fries)
        Sticker(R.drawable.sticker_frog)
        Sticker(R.drawable.sticker_giraffe)
        Sticker(R.drawable.sticker_goat)
        Sticker(R.drawable.sticker_goldfish)
        Sticker(R.drawable.sticker_gorilla)
        Sticker(R.drawable.sticker_guacamole)
        Sticker(R.drawable.sticker_hamster)
        Sticker(R.drawable.sticker_hedgehog)
        Sticker(R.drawable.sticker_hen)
        Sticker(R.drawable.sticker_hippopotamus)
        Sticker(R.drawable.sticker_horse)
        Sticker(R.drawable.sticker_hot_dog)
        Sticker(R.drawable.sticker_hot_dog_1)
        Sticker(R.drawable.sticker_hummingbird)
        Sticker(R.drawable.sticker_hyena)
        Sticker(R.drawable.sticker_ice_cream)
        Sticker(R.drawable.sticker_jellyfish)
        Sticker(R.drawable.sticker_kangaroo)
        Sticker(R.drawable.sticker_kebab)
        Sticker(R.drawable.sticker_ketchup)
        Sticker(R.drawable.sticker_ketchup_1)
        Sticker(R.drawable.sticker_kiwi)
        Sticker(R.drawable.sticker_koala)
        Sticker(R.drawable.sticker_lemur)
        Sticker(R.drawable.sticker_lion)
        Sticker(R.drawable.sticker_lizard)
        Sticker(R.drawable.sticker_manta_ray)
        Sticker(R.drawable.sticker_microwave)
        Sticker(R.drawable.sticker_milk)
        Sticker(R.drawable.sticker_milkshake)
        Sticker(R.drawable.sticker_mole)
        Sticker(R.drawable.sticker_monkey)
        Sticker(R.drawable.sticker_moose)
        Sticker(R.drawable.sticker_noodles)
        Sticker(R.drawable.sticker_octopus)
        Sticker(R.drawable.sticker_onigiri)
        Sticker(R.drawable.sticker_onion_rings)
        Sticker(R.drawable.sticker_ostrich)
        Sticker(R.drawable.sticker_owl)
        Sticker(R.drawable.sticker_pancakes)
        Sticker(R.drawable.sticker_panda_bear)
        Sticker(R.drawable.sticker_panther)
        Sticker(R.drawable.sticker_parrot)
        Sticker(R.drawable.sticker_penguin)
        Sticker(R.drawable.sticker_pie)
        Sticker(R.drawable.sticker_pig)
        Sticker(R.drawable.sticker_pizza)
        Sticker(R.drawable.sticker_polar_bear)
        Sticker(R.drawable.sticker_popcorn)
        Sticker(R.drawable.sticker_popsicle)
        Sticker(R.drawable.sticker_porcupine)
        Sticker(R.drawable.sticker_pretzel)
        Sticker(R.drawable.sticker_puffer_fish)
        Sticker(R.drawable.sticker_rabbit)
        Sticker(R.drawable.sticker_racoon)
        Sticker(R.drawable.sticker_red_panda)
        Sticker(R.drawable.sticker_rhinoceros)
        Sticker(R.drawable.sticker_salad)
        Sticker(R.drawable.sticker_salamander)
        Sticker(R.drawable.sticker_sandwich)
        Sticker(R.drawable.sticker_sandwich_1)
        Sticker(R.drawable.sticker_sausage)
        Sticker(R.drawable.sticker_scorpion)
        Sticker(R.drawable.sticker_sea_lion)
        Sticker(R.drawable.sticker_sheep)
        Sticker(R.drawable.sticker_shrew)
        Sticker(R.drawable.sticker_skunk)
        Sticker(R.drawable.sticker_snail)
        Sticker(R.drawable.sticker_snake)
        Sticker(R.drawable.sticker_snake_1)
        Sticker(R.drawable.sticker_soda)
        Sticker(R.drawable.sticker_soda_1)
        Sticker(R.drawable.sticker_spaguetti)
        Sticker(R.drawable.sticker_spider)
        Sticker(R.drawable.sticker_squirrel)
        Sticker(R.drawable.sticker_starfish)
        Sticker(R.drawable.sticker_sushi)
        Sticker(R.drawable.sticker_taco)
        Sticker(R.drawable.sticker_takoyaki)
        Sticker(R.drawable.sticker_tiger)
        Sticker(R.drawable.sticker_toad)
        Sticker(R.drawable.sticker_toucan)
        Sticker(R.drawable.sticker_turtle)
        Sticker(R.drawable.sticker_waffle)
        Sticker(R.drawable.sticker_walrus)
        Sticker(R.drawable.sticker_weasel)
        Sticker(R.drawable.sticker_whale)
        Sticker(R.drawable.sticker_wolf)
        Sticker(R.drawable.sticker_wolverine)
        Sticker(R.drawable.sticker_zebra)
    }

    /**
     * Fills Meme.memeCollection with 39 templates in call order, which here is alphabetical by
     * drawable name, so indices 0 to 38 match these lines from top to bottom.
     */
    private fun initMemes() {
        // Meme's initializer reads context.resources, and context is lateinit, so this assignment
        // must come before the first Meme(...) or that call throws
        // UninitializedPropertyAccessException; storing the application context means the static
        // field does not reference this activity.
        Meme.context = applicationContext
        // The list outlives this activity, so a recreated activity starts it afresh.
        Meme.memeCollection.clear()
        // Each Meme derives its name from the drawable's entry name, so american_chopper_argument
        // becomes american chopper argument and then American Chopper Argument. Without the clear
        // above, a second onCreate would leave 78 entries, with each template listed twice.
        Meme(R.drawable.american_chopper_argument)
        Meme(R.drawable.ancient_aliens)
        Meme(R.drawable.batman_slapping_robin)
        Meme(R.drawable.blank_nut_button)
        Meme(R.drawable.boardroom_meeting_suggestion)
        Meme(R.drawable.change_my_mind)
        Meme(R.drawable.disaster_girl)
        Meme(R.drawable.distracted_boyfriend)
        Meme(R.drawable.drake_hotline_bling)
        Meme(R.drawable.epic_handshake)
        Meme(R.drawable.expanding_brain)
        Meme(R.drawable.finding_neverland)
        Meme(R.drawable.futurama_fry)
        Meme(R.drawable.hard_to_swallow_pills)
        Meme(R.drawable.hide_the_pain_harold)
        Meme(R.drawable.inhaling_seagull)
        Meme(R.drawable.is_this_a_pigeon)
        Meme(R.drawable.left_exit_12_off_ramp)
        Meme(R.drawable.mocking_spongebob)
        Meme(R.drawable.one_does_not_simply)
        Meme(R.drawable.oprah_you_get_a)
        Meme(R.drawable.roll_safe_think_about_it)
        Meme(R.drawable.running_away_balloon)
        Meme(R.drawable.spongebob_ight_imma_head_out)
        Meme(R.drawable.star_wars_yoda)
        Meme(R.drawable.surprised_pikachu)
        Meme(R.drawable.the_most_interesting_man_in_the_world)
        Meme(R.drawable.the_rock_driving)
        Meme(R.drawable.the_scroll_of_truth)
        Meme(R.drawable.third_world_skeptical_kid)
        Meme(R.drawable.trump_bill_signing)
        Meme(R.drawable.tuxedo_winnie_the_pooh)
        Meme(R.drawable.two_buttons)
        Meme(R.drawable.unsettled_tom)
        Meme(R.drawable.waiting_skeleton)
        Meme(R.drawable.who_killed_hannibal)
        Meme(R.drawable.woman_yelling_at_cat)
        // capitalizeWords splits on single spaces and capitalizes each piece, so x_x_everywhere
        // becomes X X Everywhere.
        Meme(R.drawable.x_x_everywhere)
        // Resource names cannot hold apostrophes, so this template's name shows as Yall Got Any
        // More Of That.
        Meme(R.drawable.yall_got_any_more_of_that)
    }
}
