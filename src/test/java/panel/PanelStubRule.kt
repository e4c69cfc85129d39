package panel

import app.network.ApiClientProvider
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * The panel stand-in on loopback for a test, with a copy of its example record in a temporary
 * folder; ApiClientProvider points at it, and log holds what it prints.
 */
class PanelStubRule : ExternalResource() {
    val folder = TemporaryFolder()
    val log = ByteArrayOutputStream()
    lateinit var record: File
    private val stdout = System.out
    private lateinit var panel: PanelStub

    override fun apply(base: Statement, description: Description): Statement =
        folder.apply(super.apply(base, description), description)

    override fun before() {
        record = folder.newFile("device.json")
        File("stubs/panel/device.json").copyTo(record, overwrite = true)
        System.setOut(PrintStream(log, true))
        panel = PanelStub(record)
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, "http://127.0.0.1:${panel.start(0)}/api/")
    }

    override fun after() {
        panel.stop()
        System.setOut(stdout)
        System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY)
    }
}
