// Stand-in for TedPermission, which is not served here: only the members the app calls. check()
// asks the context for each permission instead of prompting; the host's grants are the answer.
package com.gun0912.tedpermission

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.core.content.ContextCompat

interface PermissionListener {
    fun onPermissionGranted()

    fun onPermissionDenied(deniedPermissions: MutableList<String>?)
}

class TedPermission private constructor(private val context: Context) {
    private var listener: PermissionListener? = null
    private var deniedMessage: CharSequence? = null
    private var permissions: Array<out String> = emptyArray()

    fun setPermissionListener(listener: PermissionListener) = apply { this.listener = listener }

    fun setDeniedMessage(deniedMessage: CharSequence) = apply { this.deniedMessage = deniedMessage }

    fun setPermissions(vararg permissions: String) = apply { this.permissions = permissions }

    fun check() {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            listener?.onPermissionGranted()
            return
        }
        deniedMessage?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        listener?.onPermissionDenied(denied.toMutableList())
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = TedPermission(context)
    }
}
