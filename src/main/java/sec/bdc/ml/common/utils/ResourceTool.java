/*
 * Locates a named resource on the thread context class loader, on this class's loader, or on the
 * file system, and opens it as a buffered stream. These lookups feed single-file copies and a tree
 * copy driven by a listing resource. In that listing, the first line is a root prefix, and later
 * lines name directories (ending in '/') or files. Each entry is recreated beneath a target folder
 * with the prefix stripped, and directories are created before files are copied into them.
 */
package sec.bdc.ml.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceTool
{
  private static final Logger LOG = LoggerFactory.getLogger(ResourceTool.class);

  public enum RESOURCE_LOADING_TYPE
  {
    Null, THREAD, CLASS, FILE
  }

  /**
   * Probes in a fixed order and returns the first hit, so a classpath resource shadows a file with
   * the same path. Null means nothing matched.
   */
  public static synchronized RESOURCE_LOADING_TYPE checkResourcePath(String resourcePath)
  {
    return (Thread.currentThread().getContextClassLoader().getResource(resourcePath) != null) ? RESOURCE_LOADING_TYPE.THREAD :
        (ResourceTool.class.getResource(resourcePath) != null) ? RESOURCE_LOADING_TYPE.CLASS :
            (new File(resourcePath).exists() ? RESOURCE_LOADING_TYPE.FILE : RESOURCE_LOADING_TYPE.Null);
  }

  public static synchronized InputStream getInputStream(String resourcePath) throws FileNotFoundException
  {
    return getInputStream(resourcePath, checkResourcePath(resourcePath));
  }

  /**
   * A Null type returns null instead of throwing; only the FILE branch can throw
   * FileNotFoundException.
   */
  public static synchronized InputStream getInputStream(String resourcePath, RESOURCE_LOADING_TYPE type) throws FileNotFoundException
  {
    return (type == RESOURCE_LOADING_TYPE.THREAD) ? new BufferedInputStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(resourcePath)) :
        (type == RESOURCE_LOADING_TYPE.CLASS) ? new BufferedInputStream(ResourceTool.class.getResourceAsStream(resourcePath)) :
            (type == RESOURCE_LOADING_TYPE.FILE ? new BufferedInputStream(new FileInputStream(new File(resourcePath))) : null);
  }

  /**
   * Removes the directory recursively through commons-io.
   */
  public static void deleteDirectory(File file) throws IOException
  {
    FileUtils.deleteDirectory(file);
    LOG.debug("Deleted directory: {}", file.getPath());
  }

  /**
   * Overwrites any existing target. If the resource is missing, the stream is null and Files.copy
   * throws NullPointerException.
   */
  public static void copyResourceToFile(String sourceResourcePath, File targetFile) throws IOException
  {
    try (InputStream inputStream = getInputStream(sourceResourcePath)) {
      Files.copy(inputStream, targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      LOG.debug("Copied resource: {} to file: {}", sourceResourcePath, targetFile);
    }
  }

  /**
   * Copies content of resource directory into certain target folder in local file system. The resource tree file lists the root resource path
   * first, followed by directories (ending with '/') and files.
   *
   * @param resourceWithDirectoryTree
   * @param targetFolder
   * @throws IOException
   */
  public static void copyDirectoryTree(String resourceWithDirectoryTree, File targetFolder) throws IOException
  {
    // Fails early with a named IOException instead of opening a null stream.
    if (checkResourcePath(resourceWithDirectoryTree) == RESOURCE_LOADING_TYPE.Null) {
      throw new IOException(String.format("Resource '%s' not found.", resourceWithDirectoryTree));
    }
    try (InputStream in = getInputStream(resourceWithDirectoryTree); BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
      LinkedList<String> lines = readLines(reader);
      if (lines.isEmpty()) {
        throw new IOException("Empty directory tree file!");
      }
      String rootResourcePath = lines.removeFirst();
      // The sets drop duplicate entries and ordering, and any line not ending in '/' counts as a
      // file.
      Set<String> directories = lines.stream().filter(line -> line.endsWith("/")).collect(Collectors.toSet());
      Set<String> files = lines.stream().filter(line -> !directories.contains(line)).collect(Collectors.toSet());
      String targetRootPath = targetFolder.getAbsolutePath();
      // Directories come first because Files.copy does not create missing parent directories.
      createDirectories(rootResourcePath, directories, targetRootPath);
      copyFiles(rootResourcePath, files, targetRootPath);
    }
  }

  private static void copyFiles(String rootResourcePath, Set<String> files, String targetRootPath) throws IOException
  {
    for (String fileResourcePath : files) {
      String relativePath = getRelativePath(rootResourcePath, fileResourcePath);
      File targetFile = Paths.get(targetRootPath, relativePath).toFile();
      copyResourceToFile(fileResourcePath, targetFile);
    }
  }

  private static void createDirectories(String rootResourcePath, Set<String> directories, String targetRootPath) throws IOException
  {
    for (String dirResourcePath : directories) {
      String relativePath = getRelativePath(rootResourcePath, dirResourcePath);
      Files.createDirectories(Paths.get(targetRootPath, relativePath));
    }
  }

  private static String getRelativePath(String rootResourcePath, String directory)
  {
    // Removes the first literal occurrence of the root: root "tpl/" and "tpl/a/b.txt" give
    // "a/b.txt". Pattern.quote keeps regex characters in the root from being interpreted.
    return directory.replaceFirst(Pattern.quote(rootResourcePath), "");
  }

  private static LinkedList<String> readLines(BufferedReader reader) throws IOException
  {
    // A LinkedList lets the caller take off the root line with removeFirst.
    LinkedList<String> lines = new LinkedList<>();
    for (; ; ) {
      String line = reader.readLine();
      if (line == null) {
        break;
      }
      lines.add(line);
    }
    return lines;
  }

}
