package app.network

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import panel.PanelStub
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlinx.coroutines.runBlocking

/** ServerApi through ApiClientProvider against the panel stand-in (stubs/panel) on loopback, with its example record. */
class ServerApiPanelTest {
    @get:Rule val tmp = TemporaryFolder()
    private val log = ByteArrayOutputStream()
    private val stdout = System.out
    private lateinit var panel: PanelStub

    @Before fun startPanel() {
        val record = tmp.newFile("device.json")
        File("stubs/panel/device.json").copyTo(record, overwrite = true)
        System.setOut(PrintStream(log, true))
        panel = PanelStub(record)
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, "http://127.0.0.1:${panel.start(0)}/api/")
    }

    @After fun stopPanel() {
        panel.stop()
        System.setOut(stdout)
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY)
    }

    @Test fun checkIsAnsweredFromTheRecord() = runBlocking {
        val response = ApiClientProvider.get()
            .checkTvbox("box-1", "Sala", "tvbox", "1.0.0", "android", "X96", "Brand", "Maker", 30)
        val envelope = response.body()!!
        assertEquals(true, envelope.ok)
        assertEquals("pending", envelope.status)
        assertEquals("online", envelope.data?.config?.mode)
        assertTrue(log.toString().contains("POST tvbox/check {device_id=box-1, device_name=Sala"))
    }

    @Test fun heartbeatArrivesWithItsFields() = runBlocking {
        val response = ApiClientProvider.get()
            .heartbeatTvbox(linkedMapOf("device_id" to "box-1", "playing" to "0", "source" to "pending"))
        assertEquals(true, response.body()?.ok)
        assertTrue(log.toString().contains("POST tvbox/heartbeat {device_id=box-1, playing=0, source=pending}"))
    }

    @Test fun unknownPathIsAnError() = runBlocking {
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, ApiClientProvider.baseUrl() + "missing/")
        val response = ApiClientProvider.get().updateReport(mapOf("device_id" to "box-1"))
        assertEquals(404, response.code())
    }
}
