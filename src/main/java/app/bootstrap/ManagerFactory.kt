package app.bootstrap

object ManagerFactory : () -> Any {
    /**
     * Each call builds a new instance, which callers receive typed only as Any.
     */
    override fun invoke(): Any = com.bumptech.glide.manager.a_2(10)
}
