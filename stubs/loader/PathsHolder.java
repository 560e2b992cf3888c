// Stands in for the Flutter engine's loader init result (the engine is not available here): the
// app's files and code-cache paths.
package loader;

public final class PathsHolder {
   public final String filesPath;
   public final String codeCachePath;

   public PathsHolder(String filesPath, String codeCachePath) {
      this.filesPath = filesPath;
      this.codeCachePath = codeCachePath;
   }
}
