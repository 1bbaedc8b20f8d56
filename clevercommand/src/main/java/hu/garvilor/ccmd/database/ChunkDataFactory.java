/*
 * Base for factories that build one SpecifiedChunkData subtype through createNew, keeping its
 * class and the charset its data is read with.
 */
package hu.garvilor.ccmd.database;

import java.nio.charset.Charset;

public abstract class ChunkDataFactory<ChunkType extends SpecifiedChunkData<?>> {
    protected Class<SpecifiedChunkData<?>> type;
    protected Charset charset;

    public Charset getCharset() {
        return this.charset;
    }

    public ChunkDataFactory(Class<ChunkType> type, Charset charset) {
        this.type = (Class<SpecifiedChunkData<?>>) (Class<?>) type;
        // A null charset falls back to the platform default.
        this.charset = charset != null ? charset : Charset.defaultCharset();
    }

    public abstract ChunkType createNew(String world, int x, int z);
}
