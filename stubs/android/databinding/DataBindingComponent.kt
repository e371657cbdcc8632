// Stands in for the DataBindingComponent the data-binding compiler generates (it cannot run here): this app
// has no binding adapters that need a component, so it is empty.
package android.databinding

interface DataBindingComponent
