/*
 * Robolectric test of Store's persistence. Values written through one Store are read back by a
 * fresh Store over the same preferences. The raw preferences contain neither the number nor its
 * key name, and deleting the app token makes the next read yield a new one.
 */
package ch.sbb.freesurf.sdk.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
// The JVM's own AES provider, stricter about the key than Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
class StoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesSurviveANewStoreAndAreStoredEncrypted() {
        val store = Store(context)
        store.setMsisdn("0791234567")
        val token = store.appToken
        store.messageRead("m1")
        store.messageRead("m2")
        store.updateLatestTermsAndConditionsId("t1")

        val reopened = Store(context)
        // A number stored with a leading 0 is read back with 41 in its place.
        assertEquals("41791234567", reopened.msisdn)
        assertEquals(token, reopened.appToken)
        assertEquals(listOf("m1", "m2"), reopened.readMessageIds)
        assertEquals("t1", reopened.latestTermsAndConditionsId)

        // The whole preferences file is read raw, keys and values together.
        val raw = context.getSharedPreferences("sdk_secure_preferences", Context.MODE_PRIVATE).all.toString()
        assertFalse(raw.contains("msisdn") || raw.contains("791234567"))

        reopened.deleteAppToken()
        assertNotEquals(token, Store(context).appToken)
    }
}
