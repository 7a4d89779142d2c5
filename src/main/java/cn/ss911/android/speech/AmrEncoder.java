/*
 * Converts a raw PCM file into an AMR file one frame at a time. The opencore-amrnb library is
 * bound through JNA on the first call, and each call opens its own encoder state. Every 160-sample
 * block is packed into shorts and encoded in the one fixed mode, and the state is freed at the end
 * even if reading or writing fails.
 */
package cn.ss911.android.speech;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes 16-bit little-endian mono PCM at 8000 Hz to AMR-NB with opencore-amrnb.
 */
public class AmrEncoder {
    private static final int MR515 = 1;
    private static final int FRAME_SAMPLES = 160;

    interface OpencoreAmrnb extends Library {
        Pointer Encoder_Interface_init(int dtx);

        int Encoder_Interface_Encode(Pointer state, int mode, short[] speech, byte[] out, int forceSpeech);

        void Encoder_Interface_exit(Pointer state);
    }

    private static OpencoreAmrnb amrnb;

    public static void pcm2Amr(String pcmPath, String amrPath) throws IOException {
        if (amrnb == null) {
            amrnb = Native.load("opencore-amrnb", OpencoreAmrnb.class);
        }
        Pointer state = amrnb.Encoder_Interface_init(0);
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(pcmPath)));
             FileOutputStream out = new FileOutputStream(amrPath)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            short[] speech = new short[FRAME_SAMPLES];
            byte[] frame = new byte[32];
            byte[] pcm = new byte[FRAME_SAMPLES * 2];
            while (true) {
                try {
                    // readFully throws EOFException on a short last block as well as at the end of
                    // the file, so trailing bytes under 320 are dropped: a 740-byte file yields
                    // two frames.
                    in.readFully(pcm);
                } catch (EOFException e) {
                    break;
                }
                for (int i = 0; i < FRAME_SAMPLES; i++) {
                    // The low byte is masked to stay unsigned and the high byte is sign-extended:
                    // bytes 0x34, 0xFF give 0xFF34, which is -204.
                    speech[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                }
                int n = amrnb.Encoder_Interface_Encode(state, MR515, speech, frame, 0);
                out.write(frame, 0, n);
            }
        } finally {
            amrnb.Encoder_Interface_exit(state);
        }
    }
}
