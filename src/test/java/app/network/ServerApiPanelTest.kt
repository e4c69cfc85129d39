/*
 * Sends real requests through ApiClientProvider to a local stub panel and checks two sides of each
 * call. On the client side it checks the decoded response. On the stub side it checks the request
 * log, where each line shows the method, the path and the form fields.
 */
package app.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import panel.PanelStubRule
import kotlinx.coroutines.runBlocking

/** ServerApi through ApiClientProvider against the panel stand-in (stubs/panel) on loopback, with its example record. */
class ServerApiPanelTest {
    @get:Rule val panel = PanelStubRule()
    /**
     * Read through the rule on each use, so it always shows the current test's requests.
     */
    private val log get() = panel.log

    @Test fun checkIsAnsweredFromTheRecord() = runBlocking {
        val response = ApiClientProvider.get()
            .checkTvbox("box-1", "Sala", "tvbox", "1.0.0", "android", "X96", "Brand", "Maker", 30)
        val envelope = response.body()!!
        assertEquals(true, envelope.ok)
        assertEquals("pending", envelope.status)
        assertEquals("online", envelope.data?.config?.mode)
        // Pins the path and the first two fields in their sent order.
        assertTrue(log.toString().contains("POST tvbox/check {device_id=box-1, device_name=Sala"))
    }

    @Test fun heartbeatArrivesWithItsFields() = runBlocking {
        val response = ApiClientProvider.get()
            .heartbeatTvbox(linkedMapOf("device_id" to "box-1", "playing" to "0", "source" to "pending"))
        assertEquals(true, response.body()?.ok)
        assertTrue(log.toString().contains("POST tvbox/heartbeat {device_id=box-1, playing=0, source=pending}"))
    }

    @Test fun unknownPathIsAnError() = runBlocking {
        // Points the base URL at a path the stub does not serve, so any call answers 404.
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, ApiClientProvider.baseUrl() + "missing/")
        val response = ApiClientProvider.get().updateReport(mapOf("device_id" to "box-1"))
        assertEquals(404, response.code())
    }
}
