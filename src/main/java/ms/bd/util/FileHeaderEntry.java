package ms.bd.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileHeaderEntry extends Elf.ProgramHeader {

    /**
     * @param reader   reader for the elf file containing this entry
     * @param fileInfo general information about the elf file
     * @param index    the index of this entry in the list of file headers
     */
    public FileHeaderEntry(final ElfReader reader, final Elf.Header fileInfo, final long index)
            throws IOException {

        final ByteBuffer encodedEntry = ByteBuffer.allocate(8);
        encodedEntry.order(fileInfo.bigEndian ? ByteOrder.BIG_ENDIAN
                : ByteOrder.LITTLE_ENDIAN);

        final long fileOffset = fileInfo.programHeaderOffset + index * fileInfo.programHeaderEntrySize;

        reader.read(encodedEntry, fileOffset, 4);
        type = encodedEntry.getInt() & 0xFFFFFFFFL;

        reader.read(encodedEntry, fileOffset + 8, 8);
        offset = encodedEntry.getLong();

        reader.read(encodedEntry, fileOffset + 16, 8);
        virtualAddress = encodedEntry.getLong();

        reader.read(encodedEntry, fileOffset + 40, 8);
        memorySize = encodedEntry.getLong();

    }

}
