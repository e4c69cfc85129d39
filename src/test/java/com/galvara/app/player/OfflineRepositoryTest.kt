/*
 * Checks OfflineRepository.scan against files the test writes into the service's filesDir and into
 * an external app directory marked removable. Each test writes files with file(), configures with
 * config(), scans, and compares the reported source and the sorted names from names(). JUnit
 * builds a new instance for each test, so the service, the repository and its cache start fresh
 * each time.
 */
package com.galvara.app.player

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The offline scan's rules on files the test makes (internal storage and a removable volume). */
@RunWith(RobolectricTestRunner::class)
class OfflineRepositoryTest {
    private val service = Robolectric.buildService(PlayerService::class.java).get()
    private val repo = OfflineRepository(service)
    private val internal get() = service.filesDir

    /**
     * Makes the parent folders, then writes that many zero bytes; the 1,048,576-byte default
     * passes config()'s default 1 MB minimum, while 100 bytes do not.
     */
    private fun file(dir: File, name: String, bytes: Int = 1_048_576) =
        File(dir, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    private fun config(usbFirst: Boolean = true, minMb: Int = 1, audio: Set<String> = setOf("mp3"), enabled: Boolean = true) =
        OfflineConfig(enabled, "auto", usbFirst, true, audio, setOf("mp4"), minMb)

    private fun names(result: OfflineScanResult) = result.items.map { (it as OfflineMediaItem).fileName }.sorted()

    /**
     * Marks the first external app directory removable and returns the volume root that
     * findVolumeRoot derives from it; the !! fails the test if there is none.
     */
    private fun usbVolume(): File {
        val dir = service.getExternalFilesDirs(null).first()
        ShadowEnvironment.setExternalStorageRemovable(dir, true)
        return OfflineRepository.findVolumeRoot(dir)!!
    }

    @Test fun extensionsSizeAndSkippedFolders() {
        // Of these, only song.MP3 and music/deep.mp3 qualify: a wrong extension, no extension, or
        // a path under Android/data excludes the rest.
        listOf("song.MP3", "notes.txt", "noext", "music/deep.mp3", "Android/data/x/hidden.mp3").forEach { file(internal, it) }
        file(internal, "small.mp3", 100)
        // The configured extension " .MP3 " still matches mp3, so spaces, the dot and case are
        // ignored; the 100-byte small.mp3 falls under 1 MB.
        val result = repo.scan(MediaType.AUDIO, config(audio = setOf(" .MP3 ")), false)
        assertEquals(StorageSource.INTERNAL, result.source)
        assertEquals(listOf("deep.mp3", "song.MP3"), names(result))
        // minMb 0 lets small.mp3 in: 2 + 1 = 3.
        assertEquals(3, repo.scan(MediaType.AUDIO, config(minMb = 0), true).items.size)
        assertEquals(StorageSource.NONE, repo.scan(MediaType.VIDEO, config(), true).source)
        assertEquals(StorageSource.NONE, repo.scan(MediaType.AUDIO, config(enabled = false), true).source)
    }

    @Test fun usbFirstOrInternalFirst() {
        file(usbVolume(), "usb.mp4")
        file(internal, "int.mp4")
        // With a file on each side, usbFirst returns only the removable volume's file.
        assertEquals(listOf("usb.mp4"), names(repo.scan(MediaType.VIDEO, config(usbFirst = true), true)))
        val internalFirst = repo.scan(MediaType.VIDEO, config(usbFirst = false), true)
        assertEquals(StorageSource.INTERNAL, internalFirst.source)
        assertTrue(names(internalFirst).contains("int.mp4"))
    }

    @Test fun cacheAndDirtyFlag() {
        assertTrue(repo.dirty)
        assertTrue(repo.scan(MediaType.VIDEO, config(), false).items.isEmpty())
        file(internal, "a.mp4")
        // The empty first scan did not stick, so a fresh scan finds a.mp4 and also clears dirty.
        val first = repo.scan(MediaType.VIDEO, config(), false)
        assertEquals(1, first.items.size)
        assertFalse(first.fromCache || repo.dirty)
        file(internal, "b.mp4")
        // b.mp4 is ignored until dirty is set again: the cache keeps one item and the first
        // scannedAt.
        val cached = repo.scan(MediaType.VIDEO, config(), false)
        assertTrue(cached.fromCache)
        assertEquals(first.scannedAt, cached.scannedAt)
        assertEquals(1, cached.items.size)
        repo.dirty = true
        assertEquals(2, repo.scan(MediaType.VIDEO, config(), false).items.size)
    }

    @Test fun itemLimit() {
        val dir = File(internal, "many").apply { mkdirs() }
        repeat(5001) { File(dir, "$it.mp3").createNewFile() }
        // All 5001 empty files qualify at minMb 0, and the result is capped at 5000.
        assertEquals(5000, repo.scan(MediaType.AUDIO, config(minMb = 0), true).items.size)
    }
}
