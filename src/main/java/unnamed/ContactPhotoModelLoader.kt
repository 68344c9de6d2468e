/*
 * Lets Glide load a contact's photo when the model string is a phone number. handles accepts only
 * strings that PhoneNumberUtils sees as global phone numbers, and buildLoadData pairs a cache key
 * built from the raw address with a fetcher. The fetcher resolves the address to a contact URI
 * through the repository and opens the photo stream on RxJava's io scheduler. It then hands the
 * stream to Glide's callback; cleanup closes that stream and cancel disposes the subscription. The
 * factory gives each loader it builds a fresh ContactRepository.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.security.MessageDigest

class ContactPhotoModelLoader(private val context: Context, private val contactRepo: ContactRepository)
    : ModelLoader<String, InputStream> {

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ContactAddressKey(model),
            ContactPhotoFetcher(context, contactRepo, model))
    }

    override fun handles(model: String): Boolean = PhoneNumberUtils.isGlobalPhoneNumber(model)

    class ContactPhotoFetcher(
        private val context: Context,
        private val contactRepo: ContactRepository,
        private val address: String
    ) : DataFetcher<InputStream> {

        private var disposable: Disposable? = null
        private var inputStream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            // The opened stream is also kept in a field so cleanup can close it after Glide reads
            // it. If the contacts provider returns null because there is no photo, RxJava 2
            // rejects the null map result and the error path reports a load failure.
            disposable = contactRepo.resolveUri(address)
                    .map { queryPhoto(it) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ notifySuccess(callback, it) }, { notifyFailure(callback, it) })
        }

        override fun cleanup() {
            // Close errors are swallowed so cleanup never throws back into Glide.
            runCatching { inputStream?.close() }
        }

        override fun cancel() {
            disposable?.dispose()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL

        private fun queryPhoto(uri: Uri): InputStream? {
            return ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, uri)
                    .also { inputStream = it }
        }

        private fun notifySuccess(callback: DataFetcher.DataCallback<in InputStream>, inputStream: InputStream?) {
            callback.onDataReady(inputStream)
        }

        private fun notifyFailure(callback: DataFetcher.DataCallback<in InputStream>, e: Throwable?) {
            // Wraps the Throwable because Glide's failure callback takes an Exception.
            callback.onLoadFailed(Exception(e))
        }

    }

    class ContactAddressKey(private val address: String) : Key {

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Only the address feeds the digest, so requests for the same number share one source
            // cache entry whatever their size.
            messageDigest.update(address.toByteArray(Charsets.UTF_8))
        }
    }

    class ContactPhotoLoaderFactory(
        private val context: Context,
        private val prefs: AppPrefs
    ) : ModelLoaderFactory<String, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ContactPhotoModelLoader {
            return ContactPhotoModelLoader(context, ContactRepository(context, prefs))
        }

        override fun teardown() {
        }
    }
}
