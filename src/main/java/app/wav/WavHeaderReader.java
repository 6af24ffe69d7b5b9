package app.wav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import extractor.MediaInput;

import mediautil.ByteReader;
import mediautil.Checks;
import mediautil.MediaUtils;

/**
 * Reads a {@link WavHeader} from an input.
 */
public final class WavHeaderReader {

    /**
     * @param input An input from which to read the WAV header.
     * @return The WAV header. Null if the input is not a wav file.
     * @throws IOException If an error occurs reading from the input.
     */
    public static WavHeader readWavHeader(MediaInput input) throws IOException, InterruptedException {
        // Make sure the input is a RIFF file.
        ByteReader scratch = new ByteReader(16);

        // Every chunk starts with an 8-byte header. Only the first one is read here, before any
        // search.
        ChunkHeader chunkHeader = ChunkHeader.readChunkHeader(input, scratch);
        if (chunkHeader.chunkId != 1380533830 /* "RIFF" */) return null;

        // Read the RIFF type and make sure it is WAVE.
        input.readFully(scratch.data, 0, 4, false);
        scratch.setPosition(0);
        int riffType = scratch.readInt();
        if (riffType != 1463899717 /* "WAVE" */) return null;

        // Search for the format chunk.
        chunkHeader = ChunkHeader.readChunkHeader(input, scratch);
        while (chunkHeader.chunkId != 1718449184 /* "fmt " */) {
            // The size is an unsigned 32-bit value held in a long, so it can reach 4294967295.
            // skipFully takes an int, so anything above Integer.MAX_VALUE cannot be skipped.
            if (chunkHeader.size > Integer.MAX_VALUE) {
                throw new IOException("Chunk is too large to skip: " + chunkHeader.size);
            }
            input.skipFully((int) chunkHeader.size, false);
            chunkHeader = ChunkHeader.readChunkHeader(input, scratch);
        }

        // The fixed part of the format chunk is 16 bytes. A smaller chunk fails this check.
        Checks.checkState(chunkHeader.size >= 16);
        if (chunkHeader.size > Integer.MAX_VALUE) {
            throw new IOException("Format chunk is too large: " + chunkHeader.size);
        }

        // The 16 fixed bytes exactly fill the 16-byte scratch buffer.
        input.readFully(scratch.data, 0, 16, false);
        scratch.setPosition(0);

        byte[] extraData;

        // The fields are read in file order, all little-endian. Reordering these reads shifts
        // every later value.
        int formatTag = scratch.readLittleEndianUnsignedShort();
        int channelCount = scratch.readLittleEndianUnsignedShort();
        int sampleRate = scratch.readLittleEndianInt();
        scratch.readLittleEndianInt(); // Skip averageBytesPerSecond.
        int blockAlignment = scratch.readLittleEndianUnsignedShort();
        int bitsPerSample = scratch.readLittleEndianUnsignedShort();

        // The cast is within range after the size check. For example, an 18-byte chunk leaves 2
        // bytes of extra data.
        int extraDataSize = (int) chunkHeader.size - 16;
        if (extraDataSize > 0) {
            extraData = readBytes(input, extraDataSize);
        } else {
            // Without extra data, the shared empty array is used instead of a new one.
            extraData = MediaUtils.EMPTY_BYTE_ARRAY;
        }

        return new WavHeader(formatTag, channelCount, sampleRate, blockAlignment, bitsPerSample, extraData);
    }

    private static byte[] readBytes(MediaInput input, int length) throws IOException, InterruptedException {
        // Reads in pieces of at most 4096 bytes. For example, 10000 bytes are read as 4096, 4096
        // and 1808.
        byte[] buffer = new byte[Math.min(length, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int count = Math.min(remaining, buffer.length);
            input.readFully(buffer, 0, count, false);
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    /**
     * A header chunk header.
     */
    public static final class ChunkHeader {

        /**
         * The chunk identifier.
         */
        public final int chunkId;
        /**
         * The chunk size.
         */
        public final long size;

        public ChunkHeader(int chunkId, long size) {
            this.chunkId = chunkId;
            this.size = size;
        }

        public static ChunkHeader readChunkHeader(MediaInput input, ByteReader scratch)
                throws IOException, InterruptedException {
            input.readFully(scratch.data, 0, 8, false);
            scratch.setPosition(0);
            // The id uses readInt, unlike the size, which is an unsigned little-endian 32-bit
            // value and so needs a long.
            return new ChunkHeader(scratch.readInt(), scratch.readLittleEndianUnsignedInt());
        }

    }
}
