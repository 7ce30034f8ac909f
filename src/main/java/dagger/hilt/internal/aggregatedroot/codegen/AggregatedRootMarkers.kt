// Hilt's aggregated-root marker for MyApplication, named by MyApplication_ComponentTreeDeps.
package dagger.hilt.internal.aggregatedroot.codegen

class _com_draralor_imk_application_MyApplication
