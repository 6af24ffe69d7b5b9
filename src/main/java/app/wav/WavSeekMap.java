package app.wav;

import extractor.SeekPosition;
import extractor.Seeker;

import mediautil.MediaUtils;

/**
 * WAV {@link Seeker}.
 */
public final class WavSeekMap implements Seeker {

    public final WavHeader header;
    public final int framesPerBlock;
    public final long durationUs;

    public final long dataStartPosition;
    public final long blockCount;

    /**
     * @param header The header of the WAV stream.
     * @param framesPerBlock The number of frames of audio contained in one encoded block of the WAV
     *     stream.
     * @param dataStartPosition The byte offset of the audio data in the stream.
     * @param dataEndPosition The byte offset (exclusive) of the end of the audio data in the stream.
     */
    public WavSeekMap(WavHeader header, int framesPerBlock, long dataStartPosition, long dataEndPosition) {
        this.header = header;
        this.framesPerBlock = framesPerBlock;
        this.dataStartPosition = dataStartPosition;
        // Integer division drops a partial trailing block. For example, 1000 data bytes with a
        // blockSize of 4 give 250 blocks. A blockSize of 0 throws ArithmeticException.
        blockCount = (dataEndPosition - dataStartPosition) / header.blockSize;
        durationUs = blockToTimeUs(blockCount);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final Seeker.SeekPair getSeekPositions(long time) {
        // Time is in microseconds. At 44100 Hz with one frame per block, 1000000 us maps to block
        // 44100. The result is clamped to the last block.
        long blockIndex = MediaUtils.constrainValue(header.sampleRate * time / (framesPerBlock * 1000000L), 0L, blockCount - 1);
        long seekPosition = dataStartPosition + blockIndex * header.blockSize;
        long seekTimeUs = blockToTimeUs(blockIndex);
        SeekPosition seekPoint = new SeekPosition(seekTimeUs, seekPosition);
        // A second, later point is offered only when the first lands before the target and another
        // block follows.
        if (seekTimeUs < time && blockIndex != blockCount - 1) {
            blockIndex++;
            seekPosition = dataStartPosition + blockIndex * header.blockSize;
            seekTimeUs = blockToTimeUs(blockIndex);
            SeekPosition secondSeekPoint = new SeekPosition(seekTimeUs, seekPosition);
            return new Seeker.SeekPair(seekPoint, secondSeekPoint);
        } else {
            return new Seeker.SeekPair(seekPoint, seekPoint);
        }
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    public final long blockToTimeUs(long blockIndex) {
        // Scales frames to microseconds. For example, 44100 frames at 44100 Hz give 1000000 us.
        return MediaUtils.scaleLargeTimestamp(blockIndex * framesPerBlock, 1000000L, header.sampleRate);
    }

}
