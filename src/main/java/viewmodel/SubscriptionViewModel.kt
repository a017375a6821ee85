/*
 * Lets screens ask SubscriptionPrefs whether onboarding was shown, using the application it holds.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import jb.SubscriptionPrefs

class SubscriptionViewModel(application: Application) : AndroidViewModel(application) {
    fun wasOnBoardingShown(): Boolean = SubscriptionPrefs.wasOnBoardingShown(getApplication())
}
