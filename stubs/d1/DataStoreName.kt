// Stands in for DataStore's named file holder (its property delegate is not in datastore 1.0.0's Java API).
package d1

class DataStoreName(@JvmField val name: String)
