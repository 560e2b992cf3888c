// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): a frame bitmap's consumer.
package imaging

class BitmapTask(val consumer: Any)
