select json_object('hasreadname', json_extract(j, '$.hasreadname'), 'noreadname', json_extract(j, '$.noreadname')) as data
    from NoticeJson where id = cast(:id as integer)
