// Stand-in for Firebase's ktx Firebase object: the receiver of the Firebase.* extensions.
package com.google.firebase.ktx

object Firebase
