/*
 * Supplies ExoPlayer's decoder list for a MIME type. It starts from the library's default list.
 * Only when the device looks like an emulator and the type is video/hevc does it remove decoders
 * whose names mark them as platform software decoders. If that removal would leave nothing, the
 * untouched defaults are returned, so HEVC stays decodable.
 */
package com.galvara.app.player;

import android.os.Build;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Codec selector que, en emuladores, descarta los decodificadores HEVC por software si quedan otros. */
public final class EmulatorAwareCodecSelector implements MediaCodecSelector {

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> defaults = MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);

        String fingerprint = Build.FINGERPRINT != null ? Build.FINGERPRINT : "";
        String model = Build.MODEL != null ? Build.MODEL : "";
        String product = Build.PRODUCT != null ? Build.PRODUCT : "";
        String hardware = Build.HARDWARE != null ? Build.HARDWARE : "";

        // Any single marker is enough. Only the fingerprint's "emulator" check ignores case; the
        // model, product and hardware checks are case-sensitive. Detection is recomputed on every
        // call.
        boolean isEmulator = fingerprint.startsWith("generic")
                || fingerprint.toLowerCase(Locale.US).contains("emulator")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || product.equals("google_sdk")
                || hardware.contains("ranchu")
                || hardware.contains("goldfish");

        if (isEmulator && mimeType.equals("video/hevc")) {
            List<MediaCodecInfo> filtered = new ArrayList<>();
            for (MediaCodecInfo it : defaults) {
                // Names are lowercased before the prefix test, so OMX.google.* matches as well. A
                // null name becomes empty and is therefore kept.
                String codecName = it.name != null ? it.name.toLowerCase(Locale.US) : "";
                boolean softwareDecoder = codecName.startsWith("omx.google.") || codecName.startsWith("c2.android.");
                if (!softwareDecoder) {
                    filtered.add(it);
                }
            }
            // Example: on an emulator whose HEVC list holds only c2.android.hevc.decoder, filtered
            // ends up empty, so the defaults, software decoder included, are returned.
            if (!filtered.isEmpty()) return filtered;
        }

        return defaults;
    }
}
