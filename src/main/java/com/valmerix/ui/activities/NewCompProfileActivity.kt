/*
 * Reads the shown user's id and source from the intent and gets a CommonViewModel scoped to the
 * activity. It binds that model's LiveData to the name, counts, uploads and follow views, then
 * launches three loads in the view model's coroutine scope. Each tap on the follow button launches
 * one more block there. The observers follow the activity's lifecycle, so values that arrive while
 * it is stopped reach the views once it is active again.
 */
package com.valmerix.ui.activities

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valmerix.cgpsc.R
import com.valmerix.utils.UserCacheManager
import com.valmerix.viewholderk.CommonViewModel
import kotlinx.coroutines.launch

/**
 * The profile screen of the user named by EXTRA_USER_ID: their info, counts and uploads, and a
 * button that follows or unfollows them.
 */
class NewCompProfileActivity : ComponentActivity() {
    lateinit var userId: String
    lateinit var sourceUrl: String
    lateinit var userCacheManager: UserCacheManager
    lateinit var viewModel: CommonViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_comp_profile)
        // A missing extra becomes an empty string rather than null, so these lateinit fields are
        // always set.
        userId = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
        sourceUrl = intent.getStringExtra(EXTRA_SOURCE_URL).orEmpty()
        userCacheManager = UserCacheManager(this)
        // ViewModelProvider keeps this view model across configuration changes, and its scope is
        // cancelled only when the view model is cleared.
        viewModel = ViewModelProvider(this)[CommonViewModel::class.java]

        // The !! fails at once with a NullPointerException if the layout lacks one of these ids.
        val name = findViewById<TextView>(R.id.profile_name)!!
        val counts = findViewById<TextView>(R.id.profile_counts)!!
        val uploads = findViewById<TextView>(R.id.uploaded_items)!!
        val follow = findViewById<Button>(R.id.follow_button)!!
        viewModel.userInfo.observe(this) { name.text = it.name }
        viewModel.commonCounts.observe(this) {
            counts.text = getString(R.string.profile_counts, it.followers, it.following, it.uploads)
        }
        viewModel.teacherUploaded.observe(this) { uploaded ->
            uploads.text = uploaded.items.joinToString("\n") { it.title }
        }
        viewModel.following.observe(this) { follow.setText(if (it) R.string.unfollow else R.string.follow) }
        viewModel.failure.observe(this) {
            Toast.makeText(this, getString(R.string.request_failed, it), Toast.LENGTH_LONG).show()
        }
        follow.setOnClickListener { viewModel.viewModelScope.launch(block = FollowUnFollowCompProfileCall(this)) }

        viewModel.viewModelScope.launch(block = CompProfileUserInfoCall(this))
        viewModel.viewModelScope.launch(block = CompProfileCommonCountsCall(this))
        viewModel.viewModelScope.launch(block = CompProfileTeacherUploadCall(this))
    }

    companion object {
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_SOURCE_URL = "sourceUrl"
    }
}
