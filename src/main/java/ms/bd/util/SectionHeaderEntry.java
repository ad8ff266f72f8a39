package ms.bd.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SectionHeaderEntry extends Elf.SectionHeader {

    /**
     * Construct a new section header entry.
     *
     * @param reader   reader for the elf file containing this entry
     * @param fileInfo general information about the elf file
     * @param index    the index of this entry in the list of section headers
     */
    public SectionHeaderEntry(final ElfReader reader, final Elf.Header fileInfo,
                              final int index) throws IOException {

        final ByteBuffer encodedEntry = ByteBuffer.allocate(4);
        encodedEntry.order(fileInfo.bigEndian ? ByteOrder.BIG_ENDIAN
                : ByteOrder.LITTLE_ENDIAN);

        reader.read(encodedEntry, fileInfo.sectionHeaderOffset + index * fileInfo.sectionHeaderEntrySize
                + 7 * 4, 4);
        info = encodedEntry.getInt() & 0xFFFFFFFFL;

    }

}
