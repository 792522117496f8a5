/*
 * Writes a folder of test files, runs SyteRo.CreateFileSystem in its own process through Jobs.run,
 * then parses the image byte by byte and checks entry names, sizes, flags, dates, data and
 * offsets. Each test fills the fresh "web" folder with write(), builds the image with make(), and
 * reads it back with read(). read() walks the master header and then every entry header, checking
 * that each header's next field points at the following header. It also checks that the headers
 * end exactly where the data begins.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SyteRo.CreateFileSystem, run from its main; the image is read back with the layout MyFileMaker
 * writes: master header (version, count, extension records, tag 3 + header size, 0xFFFF), then one
 * 26-byte header plus null-ended name per entry, then the data.
 */
public class FileSystemImageTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File work, dir, image;

  /**
   * One parsed entry header; data holds the inflated bytes when flag is 1, else the stored bytes.
   */
  static class Entry {
    String name;
    int compressed, size, flag, year, month, day, next, offset;
    byte[] data;
  }

  @Before
  public void setUp() throws Exception {
    work = tmp.newFolder("work");
    dir = tmp.newFolder("web");
    image = new File(tmp.getRoot(), "fs.img");
  }

  private void write(String name, String text) throws Exception {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
  }

  /**
   * The source folder, the comma-separated extension list and the image path come first; extra
   * options such as compress=no follow.
   */
  private String make(String exts, String... more) throws Exception {
    List<String> args = new ArrayList<>(List.of(dir.getPath(), exts, image.getPath()));
    args.addAll(List.of(more));
    return Jobs.run(work, "\n", 60, "SyteRo.CreateFileSystem", args.toArray(new String[0]));
  }

  /** Reads the image; checks the master header's size field and the chain of header offsets. */
  private List<Entry> read() throws Exception {
    byte[] img = Files.readAllBytes(image.toPath());
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(img));
    assertEquals(1, in.readShort());
    int count = in.readShort(), tag, headerSize = 0;
    // Tag 2 marks an extension record whose length is rounded up to a multiple of 4, so a length
    // of 5 skips 8 bytes.
    while ((tag = in.readShort()) == 2)
      in.skipBytes((in.readShort() + 3) / 4 * 4);
    assertEquals(3, tag);
    headerSize = in.readInt();
    assertEquals(0xFFFF, in.readUnsignedShort());
    // pos is the offset just past the 0xFFFF marker, found from the bytes the stream has not yet
    // read; headerSize counts the entry headers from there.
    int pos = img.length - in.available(), dataStart = pos + headerSize;
    List<Entry> entries = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      Entry e = new Entry();
      e.compressed = in.readInt();
      e.size = in.readInt();
      e.flag = in.readByte();
      in.skipBytes(3);
      e.day = in.readByte();
      e.month = in.readByte();
      e.year = in.readShort();
      e.next = in.readInt();
      e.offset = in.readInt();
      // The stored name length includes the trailing null byte, which the next lines drop.
      byte[] name = new byte[in.readShort()];
      in.readFully(name);
      e.name = new String(name, 0, name.length - 1);
      // 26 fixed bytes (4+4+1+3+1+1+2+4+4+2) plus the name, so "a.txt" with its null takes 32
      // bytes.
      pos += 26 + name.length;
      assertEquals(pos, e.next);
      assertTrue(e.offset >= dataStart);
      byte[] raw = java.util.Arrays.copyOfRange(img, e.offset, e.offset + e.compressed);
      // An entry with no stored bytes, such as a ".#dir" entry, is not inflated and keeps its
      // empty array.
      e.data = e.flag == 1 && e.compressed > 0
          ? new InflaterInputStream(new ByteArrayInputStream(raw)).readAllBytes() : raw;
      entries.add(e);
    }
    assertEquals(dataStart, pos);
    return entries;
  }

  private void assertImageOfFolder(boolean compressed) throws Exception {
    List<Entry> es = read();
    assertEquals(3, es.size());
    // writeFolder writes B.txt first, yet the image must list a.txt first; skip.bin must be absent
    // because bin is not in the extension list.
    String[] names = {"a.txt", "B.txt", "sub" + File.separator + "c.cfg"};
    String[] texts = {"alpha alpha alpha alpha", "beta\n".repeat(300), "gamma"};
    for (int i = 0; i < 3; i++) {
      Entry e = es.get(i);
      assertEquals(names[i], e.name);
      assertEquals(texts[i].length(), e.size);
      assertEquals(compressed ? 1 : 0, e.flag);
      assertArrayEquals(texts[i].getBytes(), e.data);
    }
    // The 1500-byte repeated text must come out smaller than its size exactly when compression is
    // on.
    assertTrue(compressed == es.get(1).compressed < es.get(1).size);
  }

  private void writeFolder() throws Exception {
    write("B.txt", "beta\n".repeat(300));
    write("a.txt", "alpha alpha alpha alpha");
    write("sub/c.cfg", "gamma");
    write("skip.bin", "not taken");
  }

  @Test
  public void compressedImageOfAFolder() throws Exception {
    writeFolder();
    assertTrue(make("txt,cfg").contains("success"));
    assertImageOfFolder(true);
  }

  @Test
  public void uncompressedImageOfAFolder() throws Exception {
    writeFolder();
    assertTrue(make("txt,cfg", "compress=no").contains("success"));
    assertImageOfFolder(false);
  }

  @Test
  public void missingFolderGivesTheError() throws Exception {
    // The folder named here is never created, so the tool must refuse it and write no image.
    dir = new File(tmp.getRoot(), "none");
    String out = make("txt");
    assertTrue(out, out.contains("The input name is not a directory name:" + dir.getPath()));
    assertTrue(!out.contains("success") && !image.exists());
  }

  /** An empty root is one ".#dir" entry; the header size counted before writing must include it. */
  @Test
  public void emptyRootEntryPointsPastTheHeaders() throws Exception {
    assertTrue(make("txt,#dir").contains("success"));
    List<Entry> es = read();
    assertEquals(1, es.size());
    assertEquals(".#dir", es.get(0).name);
    // An entry with no data sits at the very end of the image, so its offset equals the file
    // length.
    assertEquals(image.length(), es.get(0).offset);
  }

  /** Empty folders and folders whose files are all filtered out become ".#dir" entries. */
  @Test
  public void emptyAndFilteredFoldersBecomeDirEntries() throws Exception {
    new File(dir, "empty").mkdirs();
    write("only/x.bin", "filtered");
    write("z.txt", "zed");
    assertTrue(make("txt,#dir").contains("success"));
    List<Entry> es = read();
    assertEquals(3, es.size());
    assertEquals("empty.#dir", es.get(0).name);
    assertEquals("only.#dir", es.get(1).name);
    assertEquals(0, es.get(1).compressed);
    assertArrayEquals("zed".getBytes(), es.get(2).data);
  }

  /** recordDates= gives each file's time in "path***millis" lines instead of its own. */
  @Test
  public void recordedDatesReplaceFileTimes() throws Exception {
    write("a.txt", "a");
    // One hour past local midnight, so the day read back stays the 3rd; month 2 shows the image
    // stores months counted from 1.
    long millis = java.sql.Date.valueOf("2001-02-03").getTime() + 3600000;
    write("rec.dat", new File(dir, "a.txt").getPath() + "***" + millis + "\n");
    assertTrue(make("txt", "recordDates=rec.dat").contains("success"));
    Entry e = read().get(0);
    assertEquals(2001, e.year);
    assertEquals(2, e.month);
    assertEquals(3, e.day);
  }
}
