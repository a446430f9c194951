/* Stand-in for the GNU libstdc++ runtime library (libgnustl_shared): empty, only loaded. */
int gnustl_shared_stand_in;
