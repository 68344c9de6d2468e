package unnamed

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

// rx-preferences 2 under the names AppPrefs and its callers use.
typealias RxPreference<T> = Preference<T>
typealias PreferencesFactory = RxSharedPreferences
